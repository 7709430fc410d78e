package com.brivavel.main

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.brivavel.main.server.ConfigServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The sample settings that stubs/ serves. */
fun sampleSettings() = JSONObject(File("stubs/server/settings.json").readText())

/** Serves [settings] from the config-server stand-in and points the app at it. */
fun serve(settings: String): HttpServer {
    val file = File.createTempFile("settings", ".json").apply { deleteOnExit(); writeText(settings) }
    val server = ConfigServer.start(0, file)
    System.setProperty("config.url", "http://localhost:${server.address.port}/")
    return server
}

/** Runs the main looper, letting other threads work, until [done] holds or [millis] pass. */
fun pumpUntil(millis: Long = 10_000, done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/** Presses a dialog [button]; the dialog hands the click on through the main looper. */
fun press(dialog: AlertDialog, button: Int) {
    dialog.getButton(button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
