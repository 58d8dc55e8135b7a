/*
 * Runs the launch screen. It fades in the app name and version, then asks SplashViewModel to
 * initialize, passing any notification data from the starting intent. It then reacts to the view
 * model's state. Loading and Failure switch between the progress views and the error views, and
 * Try again repeats initialization. Success shows the app-open ad and then replaces the task with
 * MainActivity. The ad load begins in onCreate, before any of these states arrive.
 */
package com.albelio.backgrounds.parallax.presentation.features.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener
import com.albelio.backgrounds.databinding.ActivitySplashBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ads.AdManager
import com.albelio.backgrounds.parallax.presentation.ads.AdOpenUtils
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseActivity
import com.albelio.backgrounds.parallax.presentation.base.viewmodel.State
import com.albelio.backgrounds.parallax.presentation.common.fadeGone
import com.albelio.backgrounds.parallax.presentation.common.fadeVisible
import com.albelio.backgrounds.parallax.presentation.common.setFullScreenMode
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import com.albelio.backgrounds.parallax.presentation.features.splash.vm.SplashViewModel
import com.albelio.backgrounds.parallax.presentation.models.NotificationData
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity<ActivitySplashBinding>(R.layout.activity_splash) {

    companion object {
        private const val ARG_NOTIFICATION_DATA = "ARG_NOTIFICATION_DATA"
        private const val ARG_RANDOM_VALUE = "RANDOM_VALUE_DATA"

        fun intentFromNotification(context: Context, notificationData: NotificationData): Intent {
            return Intent(context, SplashActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK drops the activities already in the task, so
                // the notification opens a fresh task that starts at the splash.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                putExtra(ARG_NOTIFICATION_DATA, notificationData)
            }
        }
    }

    private val viewModel: SplashViewModel by viewModel()

    private var notificationData: NotificationData? = null
        set(value) {
            if (value != null) SdkUtils.event(Event.NOTIFICATION_CLICK)
            field = value
        }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setFullScreenMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdOpenUtils.loadAd()
        notificationData = intent.getParcelableExtra(ARG_NOTIFICATION_DATA)
    }

    override fun onBindView() {
        sendEvent(Event.SHOW_SPLASH)

        binding { btnTryAgain.setOnClickListener { viewModel.initialize(notificationData) } }
    }

    override fun onObservable() = viewModel {
        stateLiveData.observe(this@SplashActivity) {
            // Only NoInit starts the fade animation. Initialization begins when that animation
            // ends.
            when (it) {
                is State.NoInit -> startScreenFadeAnimation()
                is State.Loading -> setLoadingStateScreen()
                is State.Success -> setSuccessStateScreen()
                is State.Failure -> {
                    // toString gives the exception's class name followed by its message.
                    toast(it.throwable.toString())
                    setErrorStateScreen()
                }
            }
        }

        // AdManager.create is called again for every networkInfo emission.
        networkInfo.observe(this@SplashActivity) {
            AdManager.create(this@SplashActivity, it)
        }
    }

    private fun startScreenFadeAnimation() {
        binding {
            tvAppName
                .fadeVisible(duration = 2500)
                .withStartAction {
                    tvVersion.fadeVisible(duration = 2500).start()
                }
                .setListener(object : ViewPropertyAnimatorListener {
                    // Initialization starts only after the name fade has finished. A cancelled
                    // animation does nothing here.
                    override fun onAnimationEnd(view: View?) = viewModel.initialize(notificationData)
                    override fun onAnimationStart(view: View?) = Unit
                    override fun onAnimationCancel(view: View?) = Unit
                })
                .start()
        }
    }

    private fun setSuccessStateScreen() {
        // Navigation happens only when AdOpenUtils calls this callback.
        AdOpenUtils.showWithTimer { startActivityClear(MainActivity.intent(this)) }
    }

    private fun setLoadingStateScreen() {
        binding {
            errorContainer.fadeGone(200)
            tvProgressTitle.fadeVisible(200)
            loader.fadeVisible(200)
        }
    }

    private fun setErrorStateScreen() {
        binding {
            // The error container fades in over 500 ms, while the progress views fade out over 200
            // ms.
            errorContainer.fadeVisible(500)
            tvProgressTitle.fadeGone(200)
            loader.fadeGone(200)
        }
    }
}
