/*
 * Drives a wallpaper preview screen. loadWallpaper must run first: it stores the model that every
 * other action reads, asks whether parallax is supported, and prepares the layers before it
 * announces readiness. The parallax status it records later decides, in setUpWallpaper, whether
 * the screen hands off to the system wallpaper service or sets a static wallpaper through a use
 * case. Screen events go out through SingleLiveEvent fields, while readiness, loading and
 * activation are held as MutableLiveData state, and every use case runs inside viewModelScope.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.features.parallax.ParallaxCheckUpUseCase
import com.albelio.backgrounds.parallax.domain.features.parallax.ParallaxSetUpUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperIncreaseDownloadUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperSetUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.info.WallpaperInfoWriteUseCase
import com.albelio.backgrounds.parallax.domain.models.ParallaxException
import com.albelio.backgrounds.parallax.domain.models.ParallaxStatus
import com.albelio.backgrounds.parallax.domain.models.ToastUi
import com.albelio.backgrounds.parallax.domain.models.WallpaperInfo
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.common.SingleLiveEvent
import com.albelio.backgrounds.parallax.presentation.common.asLiveData
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import kotlinx.coroutines.launch

class WallpaperPreviewViewModel(
    private val wallpaperIncreaseDownloadUseCase: WallpaperIncreaseDownloadUseCase,
    private val wallpaperSetUseCase: WallpaperSetUseCase,
    private val parallaxSetUpUseCase: ParallaxSetUpUseCase,
    private val parallaxCheckUpUseCase: ParallaxCheckUpUseCase,
    private val wallpaperInfoWriteUseCase: WallpaperInfoWriteUseCase
) : ViewModel() {

    /**
     * Assigned only in loadWallpaper; reading it before that call throws
     * UninitializedPropertyAccessException, so setWallpaperOpened and onActivateWallpaper need
     * loadWallpaper first.
     */
    private lateinit var wallpaperModel: WallpaperModel
    private var layouts: List<String>? = null
    /**
     * Stays null until the check-up in loadWallpaper succeeds, and while it is null setUpWallpaper
     * does nothing.
     */
    private var parallaxStatus: ParallaxStatus? = null

    /**
     * Once true, onBackPressed stops emitting showInterstitial.
     */
    private var wallpaperOpened = false

    private val _backPressed = SingleLiveEvent<Unit>()
    val backPressed: LiveData<Unit> = _backPressed.asLiveData()

    private val _showInterstitial = SingleLiveEvent<Unit>()
    val showInterstitial: LiveData<Unit> = _showInterstitial.asLiveData()

    private val _wallpaperReady = MutableLiveData<Unit>()
    val wallpaperReady: LiveData<Unit> = _wallpaperReady.asLiveData()

    private val _wallpaperError = SingleLiveEvent<Throwable>()
    val wallpaperError: LiveData<Throwable> = _wallpaperError.asLiveData()

    /**
     * Starts true so the screen shows progress until parallaxSetUpUseCase answers, and only a
     * Success or Failure from it clears the flag.
     */
    private val _loading = MutableLiveData(true)
    val loading: LiveData<Boolean> = _loading.asLiveData()

    private val _setUpWallpaperSystemService = SingleLiveEvent<Unit>()
    val setUpWallpaperSystemService: LiveData<Unit> = _setUpWallpaperSystemService.asLiveData()

    private val _setUpWallpaperDefaultLoading = SingleLiveEvent<Boolean>()
    val setUpWallpaperDefaultLoading: LiveData<Boolean> = _setUpWallpaperDefaultLoading.asLiveData()

    private val _setUpWallpaperDefaultSuccess = SingleLiveEvent<Unit>()
    val setUpWallpaperDefaultSuccess: LiveData<Unit> = _setUpWallpaperDefaultSuccess.asLiveData()

    private val _toastErrorWallpaper = SingleLiveEvent<ToastUi>()
    val toastErrorWallpaper: LiveData<ToastUi> = _toastErrorWallpaper.asLiveData()

    private val _isActivatedWallpaper = MutableLiveData<Boolean>()
    val isActivatedWallpaper: LiveData<Boolean> = _isActivatedWallpaper.asLiveData()

    /**
     * The download count is increased before backPressed fires, so the screen closes only after
     * that call returns.
     */
    fun setWallpaperOpened() {
        wallpaperOpened = true
        viewModelScope.launch {
            wallpaperIncreaseDownloadUseCase(wallpaperModel)
            _backPressed.call()
        }
    }

    /**
     * The interstitial signal is queued ahead of the back signal and only for a wallpaper that was
     * never opened.
     */
    fun onBackPressed() {
        if (!wallpaperOpened) {
            _showInterstitial.call()
        }
        _backPressed.call()
    }

    fun setUpWallpaper() {
        viewModelScope.launch {
            // A missing status, from a failed or unfinished check-up, ends the coroutine without
            // any event.
            when (val status = parallaxStatus ?: return@launch) {
                is ParallaxStatus.Success -> _setUpWallpaperSystemService.call()
                is ParallaxStatus.Error -> {
                    // This one error kind still routes to the system service, the same as Success;
                    // every other error takes the static fallback below.
                    if (status.parallaxException == ParallaxException.RVSUnavailable) {
                        _setUpWallpaperSystemService.call()
                    } else {
                        // Parallax is not available, fall back to setting a static wallpaper
                        _setUpWallpaperDefaultLoading.value = true
                        // The loading flag is reset on Success and Failure alike; any other
                        // response type leaves it true.
                        when (val response = wallpaperSetUseCase(wallpaperModel)) {
                            is Success -> {
                                _setUpWallpaperDefaultLoading.value = false
                                _setUpWallpaperDefaultSuccess.call()
                                _backPressed.call()
                            }
                            is Failure -> {
                                _setUpWallpaperDefaultLoading.value = false
                                _wallpaperError.value = response.exception
                            }
                            else -> Unit
                        }
                        // Both analytics calls run after any outcome of the static set, failures
                        // included.
                        SdkUtils.logger.logEvent(Event.SET_WALLPAPER)
                        sendEvent(Event.SET_WALLPAPER, bundleOf("id" to wallpaperModel.id))
                    }
                }
            }
        }
    }

    fun onActivateWallpaper() {
        viewModelScope.launch {
            // Records activation as true for this wallpaper id; only a Success updates
            // isActivatedWallpaper, and a Failure leaves it unchanged.
            val response = wallpaperInfoWriteUseCase(
                WallpaperInfo(
                    wallpaperModel.id, true
                )
            )
            when (response) {
                is Success -> _isActivatedWallpaper.value = true
                is Failure -> {}
                else -> Unit
            }
        }
    }

    fun loadWallpaper(wallpaperModel: WallpaperModel?) {
        // This local shadows the parameter, so the use cases and the activation state below use
        // the model as passed in, not the premium-adjusted copy.
        val wallpaperModel = wallpaperModel ?: return
        // Premium users get activated forced to true; for example, a model with activated = false
        // is stored as true, while a non-premium user keeps false.
        this.wallpaperModel = wallpaperModel.copy(activated = if (UserBilling.isPremium) true else wallpaperModel.activated)
        viewModelScope.launch {
            // The check-up is awaited before setup starts, so parallaxStatus is already known when
            // the toast check below reads it.
            val parallaxResponse = parallaxCheckUpUseCase(wallpaperModel)

            when (parallaxResponse) {
                is Success -> parallaxStatus = parallaxResponse.data
                is Failure -> {
                    // On failure the status stays null, yet setup still runs, so the preview can
                    // load while setUpWallpaper stays inert.
                    _wallpaperError.value = parallaxResponse.exception
                }
                else -> Unit
            }

            when (val response = parallaxSetUpUseCase(wallpaperModel)) {
                is Success -> {
                    layouts = response.data
                    // Readiness is signalled before loading is cleared.
                    _wallpaperReady.value = Unit
                    _loading.value = false
                    _isActivatedWallpaper.value = wallpaperModel.activated

                    (parallaxStatus as? ParallaxStatus.Error)?.run {
                        // A toast goes out only when the check-up reported an Error that carries a
                        // ToastUi.
                        toastUi?.let { _toastErrorWallpaper.value = it }
                    }
                }
                is Failure -> {
                    _wallpaperError.value = response.exception
                    _loading.value = false
                }
                else -> Unit
            }
        }
    }
}
