/*
 * Reward callback for the preview screen. SUCCESS and ERROR both call onActivateWallpaper, so a
 * failed ad still activates it. CANCEL and any other response do nothing.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new

import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil

internal class ActivateWallpaperOnReward(private val fragment: WallpaperPreviewFragment) : (AdRewardUtil.AdRewardResponse) -> Unit {
    override fun invoke(response: AdRewardUtil.AdRewardResponse) {
        when (response) {
            AdRewardUtil.AdRewardResponse.SUCCESS -> fragment.viewModel.onActivateWallpaper()
            AdRewardUtil.AdRewardResponse.ERROR -> fragment.viewModel.onActivateWallpaper()
            else -> {}
        }
    }
}
