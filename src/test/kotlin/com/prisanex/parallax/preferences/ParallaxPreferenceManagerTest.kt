package com.prisanex.parallax.preferences

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParallaxPreferenceManagerTest {
    @Test
    fun `settings written by one reader are seen by the next`() {
        val context = RuntimeEnvironment.getApplication()
        ParallaxPreferenceManager.get(context).edit().putString("settings", "video: a.mp4").commit()
        assertEquals("video: a.mp4", ParallaxPreferenceManager.get(context).getString("settings", null))
    }
}
