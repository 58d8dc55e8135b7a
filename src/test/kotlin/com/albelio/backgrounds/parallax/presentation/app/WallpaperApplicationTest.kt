package com.albelio.backgrounds.parallax.presentation.app

import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperService
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil
import com.albelio.backgrounds.parallax.presentation.features.premium.vm.PremiumViewModel
import com.albelio.backgrounds.parallax.presentation.features.splash.vm.SplashViewModel
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.vm.WallpaperViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WallpaperApplicationTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `start-up sets the remote-config defaults, wires the app's modules in Koin and syncs billing unpaid`() {
        assertTrue(RuntimeEnvironment.getApplication() is WallpaperApplication)
        val config = Firebase.remoteConfig
        waitFor { config.getString("SKU_MAIN") == "trial_30_3_15" }
        assertEquals("period_7_0_10", config.getString("SKU_ADDITIONAL"))
        assertEquals("default", config.getString("navigation_type"))
        assertEquals(AdRewardUtil.AdRewardType.STD.toString(), config.getString("reward"))

        val koin = GlobalContext.get()
        koin.get<SplashViewModel>()
        koin.get<WallpaperViewModel> { parametersOf("Nature") }
        koin.get<PremiumViewModel>()
        koin.get<IWallpaperService>()
        assertFalse(UserBilling.isPremium)
    }
}
