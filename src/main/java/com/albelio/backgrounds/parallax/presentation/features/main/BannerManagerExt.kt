/*
 * Casts the host activity to BannerManager; a host without it throws ClassCastException.
 */
package com.albelio.backgrounds.parallax.presentation.features.main

import androidx.fragment.app.Fragment

fun Fragment.getSelfBannerManager(): BannerManager {
    return requireActivity() as BannerManager
}
