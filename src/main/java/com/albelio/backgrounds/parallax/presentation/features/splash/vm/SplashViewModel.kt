/*
 * Runs the splash screen's startup in one coroutine: it fetches mediation network info off the
 * main thread, publishes it, logs launch-day analytics, reports a notification click, then
 * requests categories and turns the outcome into a screen state. The state stream starts at NoInit
 * and moves to Loading before any work begins. Any thrown error ends the run in Failure.
 */
package com.albelio.backgrounds.parallax.presentation.features.splash.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albelio.backgrounds.parallax.data.datasources.ToastDataSource
import com.albelio.backgrounds.parallax.data.datasources.UserInfoDataSource
import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.features.category.CategoryRequestUseCase
import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseClickUseCase
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo
import com.albelio.backgrounds.parallax.domain.repositories.IMediationRepository
import com.albelio.backgrounds.parallax.presentation.base.viewmodel.State
import com.albelio.backgrounds.parallax.presentation.common.SingleLiveEvent
import com.albelio.backgrounds.parallax.presentation.common.asLiveData
import com.albelio.backgrounds.parallax.presentation.models.NotificationData
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel(
    private val toastDataSource: ToastDataSource,
    private val categoryRequestUseCase: CategoryRequestUseCase,
    private val firebaseClickUseCase: FirebaseClickUseCase,
    private val userInfoDataSource: UserInfoDataSource,
    val mediationRepository: IMediationRepository
) : ViewModel() {


    /**
     * Seeded with NoInit so observers get a value before initialize is called.
     */
    private val _stateLiveData = MutableLiveData<State<Unit>>().also { it.value = State.NoInit }
    val stateLiveData: LiveData<State<Unit>> = _stateLiveData.asLiveData()

    private val _networkInfo = SingleLiveEvent<NetworkInfo>()
    val networkInfo: LiveData<NetworkInfo> = _networkInfo.asLiveData()


    /**
     * Set only after a Success from the click use case, so a later initialize on the same instance
     * skips the report; a Failure leaves it false and the next call tries again.
     */
    private var isNotificationDataSend = false

    fun initialize(notificationData: NotificationData?) {
        viewModelScope.launch {
            try {
                _stateLiveData.value = State.Loading

                // The fetch runs on the IO dispatcher. The LiveData writes stay on
                // viewModelScope's main dispatcher, which setting value requires.
                val fetchedNetworkInfo = withContext(Dispatchers.IO) { mediationRepository.fetch() }

                _networkInfo.value = fetchedNetworkInfo

                // Once per passed launch date, log the launch count for the first seven days
                if (userInfoDataSource.isLaunchAppDatePassed()) {
                    userInfoDataSource.writeLaunchAppDate(System.currentTimeMillis())

                    // Counts 1 to 7 are logged; from 8 on the date is still written but nothing is
                    // logged.
                    if (userInfoDataSource.getCountLaunchAppDate() <= 7) {
                        SdkUtils.logger
                            .logEvent(
                                Event.rr(
                                    userInfoDataSource.getCountLaunchAppDate()
                                )
                            )
                    }
                }

                toastDataSource.clear()

                // A null notificationData skips the report entirely. A response that is neither
                // Success nor Failure changes nothing.
                if (notificationData != null && isNotificationDataSend.not()) {
                    val firebaseResponse = firebaseClickUseCase(notificationData.campaignId)
                    if (firebaseResponse is Success) {
                        isNotificationDataSend = true
                    } else if (firebaseResponse is Failure) {
                        SdkUtils.event(Event.ERROR_NOTIFICATION_CLICK)
                    }
                }

                // The flag reflects only whether notification data was passed, not whether the
                // click report succeeded.
                val response = categoryRequestUseCase(notificationData != null)
                // Any other response type leaves the state at Loading.
                if (response is Success) {
                    _stateLiveData.value = State.Success(Unit)
                } else if (response is Failure) {
                    _stateLiveData.value = State.Failure(response.exception)
                }
            } catch (error: Throwable) {
                // Also catches errors from the fetch, in which case networkInfo is never set for
                // this run.
                _stateLiveData.value = State.Failure(error)
            }
        }
    }

}
