/*
 * Polls AdRewardUtil once a second and hands over to AdRewardUtil.show when the status is OK or
 * ERROR. If the countdown runs out first, it reports ERROR instead.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Activity
import android.os.CountDownTimer

class RewardedAdWaitTimer internal constructor(
    private val timeoutSeconds: Long,
    private val activity: Activity,
    private val callback: ((AdRewardUtil.AdRewardResponse) -> Unit)?,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // The first seconds only wait. For example, with millisInFuture 10000 and timeoutSeconds
        // 8, ticks at about 10000 and 9000 ms left never show. From just under 8000 ms left, a
        // ready status shows.
        if ((millisUntilFinished < (timeoutSeconds * 1000)) &&
            (AdRewardUtil.checkStatus() == AdRewardUtil.AdRewardStatus.OK ||
                    AdRewardUtil.checkStatus() == AdRewardUtil.AdRewardStatus.ERROR)
        ) {
            this.cancel()
            AdRewardUtil.show(activity, callback)
        }
    }

    override fun onFinish() {
        callback?.invoke(AdRewardUtil.AdRewardResponse.ERROR)
    }
}
