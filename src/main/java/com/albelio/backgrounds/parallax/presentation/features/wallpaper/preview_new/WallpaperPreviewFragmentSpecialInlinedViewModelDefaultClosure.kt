package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class WallpaperPreviewFragmentSpecialInlinedViewModelDefaultClosure(val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke() = ViewModelOwner.from(fragment as ViewModelStoreOwner)
}
