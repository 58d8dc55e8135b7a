/*
 * Holds a banner view that can be paused and hidden, then resumed.
 */
package com.albelio.backgrounds.parallax.presentation.features.main

import android.view.View

interface BannerManager {
    var adView: View?

    fun stop()
    fun resume()
}
