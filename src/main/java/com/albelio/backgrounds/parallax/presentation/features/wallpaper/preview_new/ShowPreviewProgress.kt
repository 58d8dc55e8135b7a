/*
 * Switches the preview screen to its loading state: it hides the setup button and shows the
 * progress bar and text. It holds no state, so one object serves every binding.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new

import android.view.View
import com.albelio.backgrounds.databinding.FragmentWallpaperPreviewNewBinding

internal object ShowPreviewProgress : (FragmentWallpaperPreviewNewBinding) -> Unit {
    override fun invoke(binding: FragmentWallpaperPreviewNewBinding) {
        with(binding) {
            btnSetupWallpaper.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            tvProgress.visibility = View.VISIBLE
        }
    }
}
