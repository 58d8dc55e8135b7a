/*
 * Application base that starts Koin with data, domain and presentation module lists, but only in
 * the app's main process. onCreateSdk runs first in every process. onCreateModules runs only in
 * the main process, and it is where subclasses fill the lists through the dataModules,
 * domainModules and presentationModules helpers before startKoin reads them.
 */
package com.albelio.backgrounds.parallax.presentation.base.app

import android.app.ActivityManager
import android.app.Application
import android.os.Process
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module

abstract class SLApplication : Application() {

    // modules
    private val dataModules = arrayListOf<Module>()
    private val domainModules = arrayListOf<Module>()
    private val presentationModules = arrayListOf<Module>()

    open fun dataModules(block: (MutableList<Module>.() -> Unit)) = dataModules.run(block)
    open fun domainModules(block: (MutableList<Module>.() -> Unit)) = domainModules.run(block)
    open fun presentationModules(block: MutableList<Module>.() -> Unit) =
        presentationModules.run(block)

    override fun onCreate() {
        super.onCreate()

        onCreateSdk()

        // Koin setup is skipped when the current process name differs from the package name, such
        // as in a separately named process. It is also skipped when process returns null.
        if (process?.equals(packageName, ignoreCase = false) == true) {

            onCreateModules()

            startKoin {
                // Koin logs only error-level messages.
                androidLogger(Level.ERROR)
                androidContext(this@SLApplication)
                modules(dataModules)
                modules(domainModules)
                modules(presentationModules)
            }
        }
    }

    open fun onCreateSdk() {}
    open fun onCreateModules() {}

    /**
     * Finds this process's name by matching its pid among the running app processes, and returns
     * null when none match.
     */
    val process: String?
        get() {
            val pid = Process.myPid()
            val manager =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager

            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
            return null
        }
}
