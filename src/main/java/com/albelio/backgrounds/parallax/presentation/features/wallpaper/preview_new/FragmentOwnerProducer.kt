/*
 * Builds a Koin ViewModelOwner from the fragment on each call, for getViewModel's owner argument.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentOwnerProducer(val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke() = ViewModelOwner.from(fragment)
}
