/*
 * Drives the paged wallpaper list for one category. Page numbers go into a replaying SharedFlow,
 * which the fetch use case turns into a stream of Page results exposed as LiveData. Activation
 * writes and changes announced by WallpaperInfoWriteUseCase.notifier both feed
 * wallpaperUpdateLiveData. Premium status is mirrored from UserBilling.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.features.wallpaper.FetchParams
import com.albelio.backgrounds.parallax.domain.features.wallpaper.Page
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperFetchUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.info.WallpaperInfoWriteUseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperInfo
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.common.NonNullMediatorLiveData
import com.albelio.backgrounds.parallax.presentation.common.asLiveData
import com.albelio.backgrounds.parallax.presentation.common.nonNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class WallpaperViewModel(
    wallpaperFetchUseCase: WallpaperFetchUseCase,
    category: String,
    private val wallpaperInfoWriteUseCase: WallpaperInfoWriteUseCase
) : ViewModel() {
    var currentPage: Int = 0

    /**
     * With unlimited replay, every page number emitted so far stays buffered. A late collector
     * receives all of them from 0, and tryEmit of the first page cannot fail for lack of buffer
     * space.
     */
    private val _pageState = MutableSharedFlow<Int>(
        replay = Int.MAX_VALUE,
    ).apply { tryEmit(currentPage) }

    /**
     * Each request asks for 25 items. The Lazily-started share begins on the first observer and
     * replays every Page produced, so a new observer receives all loaded pages again.
     */
    val wallpapersLiveData: LiveData<Page> = wallpaperFetchUseCase(
        FetchParams(
            page = _pageState,
            limit = 25,
            category = category
        )
    )
        .shareIn(viewModelScope, SharingStarted.Lazily, Int.MAX_VALUE).asLiveData()

    private val _wallpaperUpdateLiveData = MutableLiveData<WallpaperInfo>(null)
    val wallpaperUpdateLiveData: NonNullMediatorLiveData<WallpaperInfo> = _wallpaperUpdateLiveData.asLiveData().nonNull()

    private val isPremium = UserBilling.isPremiumFlow.asLiveData()
    fun isPremium(): LiveData<Boolean> = isPremium

    init {
        subscribeToWriteUpdates()
    }

    private fun subscribeToWriteUpdates() {
        // This collects the use case's shared notifier for as long as viewModelScope lives. The
        // collection runs on viewModelScope's main dispatcher, which setting LiveData.value
        // requires.
        WallpaperInfoWriteUseCase.notifier.onEach { _wallpaperUpdateLiveData.value = it }.launchIn(viewModelScope)
    }

    /**
     * The counter moves before the emit. From page 0, the first call emits 1 and the second emits
     * 2.
     */
    fun fetchNextPage() {
        viewModelScope.launch {
            currentPage++
            _pageState.emit(currentPage)
        }
    }

    /**
     * This emits the same number again. A SharedFlow, unlike a StateFlow, does not drop a repeated
     * value, so the page is requested once more.
     */
    fun fetchCurrentPage() {
        viewModelScope.launch {
            _pageState.emit(currentPage)
        }
    }

    /**
     * This persists activated = true for the wallpaper's id. On Success the stored info is pushed
     * to observers, and a Failure changes nothing.
     */
    fun activateWallpaper(wallpaperModel: WallpaperItem.WallpaperModel) {
        viewModelScope.launch {
            when (val response = wallpaperInfoWriteUseCase(WallpaperInfo(wallpaperModel.id, true))) {
                is Success -> _wallpaperUpdateLiveData.value = response.data
                is Failure -> {}
            }
        }
    }
}
