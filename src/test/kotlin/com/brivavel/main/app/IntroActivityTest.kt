/*
 * Runs IntroActivity under Robolectric against a local config server that each test starts through
 * serve. The tests check what the activity does with the settings: it keeps them in Common and
 * SharedDB, opens MainActivity after a countdown, asks to update when app_ver is newer, and stays
 * on screen when the settings can't be fetched or read. Tests wait for the network on a real
 * thread with pumpUntil, then move the main looper's clock with idleFor to pass the timed steps.
 */
package com.brivavel.main.app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.brivavel.main.com.Common
import com.brivavel.main.press
import com.brivavel.main.pumpUntil
import com.brivavel.main.sampleSettings
import com.brivavel.main.serve
import com.brivavel.main.utils.DBUtil
import com.brivavel.main.utils.SharedDB
import com.google.android.gms.ads.fullScreenShowFails
import com.sun.net.httpserver.HttpServer
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val servers = mutableListOf<HttpServer>()

    @Before
    fun clean() {
        // Common is an object, so a value set by one test would otherwise stay for the next;
        // ANI_LIST being null is also what the waits below test for.
        DBUtil.getInstance(context)!!.clear()
        Common.ANI_LIST = null
    }

    @After
    fun stop() = servers.forEach { it.stop(0) }

    private fun launch(settings: String): IntroActivity {
        servers += serve(settings)
        return Robolectric.buildActivity(IntroActivity::class.java).setup().get()
    }

    private fun settings(change: JSONObject.() -> Unit) = sampleSettings().apply(change).toString()

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun settingsAreKeptThenTheMainScreenOpensAfterTheCountdown() {
        val sample = sampleSettings()
        val intro = launch(sample.toString())
        // ANI_LIST is filled once the settings arrive, so it serves as the sign to stop waiting.
        assertTrue(pumpUntil { Common.ANI_LIST != null })

        assertEquals(sample.getString("app_content"), Common.APP_CONTENT)
        assertEquals(sample.getInt("appadmob_cnt"), Common.APPADMOB_CNT)
        assertEquals(sample.getLong("app_time"), Common.APP_TIME)
        assertEquals(sample.getString("app_chk_tokens"), Common.APP_CHK_TOKENS)
        assertEquals(sample.getJSONArray("ani_list").toString(), SharedDB.getString(context, "SHARED_ANI_LIST", ""))
        assertEquals(sample.getString("app_url"), SharedDB.getString(context, "SHARED_APP_URL", ""))
        assertEquals(sample.getString("app_script"), SharedDB.getString(context, "SHARED_APP_SCRIPT", ""))

        // Nothing has opened after 2 seconds, but MainActivity has opened after 4, so the
        // countdown ends between the two.
        idleFor(2)
        assertNull(shadowOf(intro).nextStartedActivity)
        idleFor(2)
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun leavingDuringTheCountdownOpensNothing() {
        servers += serve(sampleSettings().toString())
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup()
        assertTrue(pumpUntil { Common.ANI_LIST != null })
        // Destroying the activity before the countdown ends must drop its pending step, so five
        // more seconds open nothing.
        intro.pause().stop().destroy()
        idleFor(5)
        assertNull(shadowOf(intro.get()).nextStartedActivity)
    }

    @Test
    fun theMainScreenOpensWhenTheAppOpenAdFailsToShow() {
        // Shared state is set only for this test and reset in finally, so later tests don't
        // inherit it.
        fullScreenShowFails = true
        try {
            val intro = launch(sampleSettings().toString())
            assertTrue(pumpUntil { Common.ANI_LIST != null })
            idleFor(4)
            assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        } finally {
            fullScreenShowFails = false
        }
    }

    private fun updateDialog(forced: String): Pair<IntroActivity, AlertDialog> {
        // The app_ver is one above APP_VERSION, for example 2 when APP_VERSION is 1, which makes
        // the intro show the update dialog; app_update_yn says whether the update is forced.
        val intro = launch(settings { put("app_ver", Common.APP_VERSION + 1).put("app_update_yn", forced) })
        assertTrue(pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return intro to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aNewerVersionAsksToUpdateAndTheUpdateButtonOpensTheAppUrl() {
        val (intro, dialog) = updateDialog("N")
        press(dialog, DialogInterface.BUTTON_POSITIVE)

        val intent = shadowOf(intro).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(sampleSettings().getString("app_url")), intent.data)
        // After the update button, the countdown must not open the main screen later either.
        idleFor(5)
        assertNull(shadowOf(intro).nextStartedActivity)
    }

    @Test
    fun cancelClosesTheAppWhenTheUpdateIsForcedElseOpensTheMainScreen() {
        val (forced, forcedDialog) = updateDialog("Y")
        press(forcedDialog, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(forced.isFinishing)
        assertNull(shadowOf(forced).nextStartedActivity)

        val (optional, optionalDialog) = updateDialog("N")
        press(optionalDialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(MainActivity::class.java.name, shadowOf(optional).nextStartedActivity.component!!.className)
    }

    @Test
    fun theIntroStaysWhenTheSettingsCannotBeHad() {
        // Starting a server and stopping it at once yields a port with nothing listening, for the
        // no-server case.
        val down = serve("{}").also { it.stop(0) }.address.port
        val cases = mapOf(
            "no server" to { System.setProperty("config.url", "http://localhost:$down/") },
            "bad JSON" to { servers += serve("{\"app_ver\": 1,") },
            "missing key" to { servers += serve(settings { remove("app_popup_ads_yn") }) },
        )
        for ((case, setUp) in cases) {
            setUp()
            val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
            // Gives the failing request a second, then passes the countdown; with no condition
            // given, pumpUntil runs the whole second.
            pumpUntil(1_000)
            idleFor(5)
            // Each assertion carries the case name so that a failure shows which set-up broke.
            assertNull(case, shadowOf(intro).nextStartedActivity)
            assertFalse(case, intro.isFinishing)
            assertNull(case, ShadowDialog.getLatestDialog())
        }
    }
}
