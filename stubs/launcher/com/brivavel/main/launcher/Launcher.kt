// Stand-in for an Android device's launcher: starts the config-server stand-in with the given
// settings file, launches the manifest's launcher activity in Robolectric, runs its main looper
// until it starts the next screen, opens that screen and prints what it shows.
package com.brivavel.main.launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brivavel.main.server.ConfigServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

fun main(args: Array<String>) {
    val server = ConfigServer.start(0, File(args[0]))
    System.setProperty("config.url", "http://localhost:${server.address.port}/")
    val result = JUnitCore.runClasses(LaunchApp::class.java)
    result.failures.forEach { println(it.trace) }
    server.stop(0)
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** On a Korean device, as the app's users have. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR")
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        var activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("launched ${activity.javaClass.simpleName}")
        // the settings fetch, the countdown and the app-open ad, on the looper's clock
        var next: Intent? = null
        for (step in 1..600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(activity).nextStartedActivity
            if (next != null) break
            Thread.sleep(10)
        }
        activity = start(checkNotNull(next) { "${activity.javaClass.simpleName} started nothing" })
        shadowOf(Looper.getMainLooper()).idle()
        println("screen ${activity.javaClass.simpleName}")
        show(activity.window.decorView)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun show(view: View) {
        when {
            view.visibility != View.VISIBLE -> return
            view is Button -> println("  button: ${view.text}")
            view is TextView && view.text.isNotEmpty() -> println("  text: ${view.text}")
            view is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }
}
