/*
 * Checks MainActivity under Robolectric in the Korean locale. Each test feeds the activity the
 * sample settings through Common and sets every ad flag to N unless the test turns one on. The
 * activity shows APP_CONTENT and one button per ani_list entry inside R.id.layout, and buttons and
 * names read those children back in order. The local press returns the intent a click started, or
 * null while the activity is waiting on an ad.
 */
package com.brivavel.main.app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.brivavel.main.com.Common
import com.brivavel.main.press
import com.brivavel.main.sampleSettings
import com.brivavel.main.utils.DBUtil
import com.brivavel.main.utils.SharedDB
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.fullScreenShowFails
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sample = sampleSettings()
    /**
     * The sample's ani_list entries as JSON objects, in list order, for comparison with the
     * buttons.
     */
    private val entries = sample.getJSONArray("ani_list").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }

    @Before
    fun setUp() {
        DBUtil.getInstance(context)!!.clear()
        Common.APP_CONTENT = sample.getString("app_content")
        Common.ANI_LIST = sample.getJSONArray("ani_list")
        Common.APPLOVIN_YN = "N"
        Common.APPADMOB_YN = "N"
        Common.APPADMOB_BANNER_YN = "N"
        Common.APP_POPUP_ADS_YN = "N"
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun buttons(main: MainActivity): List<Button> {
        val layout = main.findViewById<ViewGroup>(R.id.layout)
        // The cast assumes every child of R.id.layout is a Button and throws on any other view.
        return (0 until layout.childCount).map { layout.getChildAt(it) as Button }
    }

    private fun names(main: MainActivity) = buttons(main).map { it.text.toString() }

    private fun press(main: MainActivity, button: Button): Intent? {
        button.performClick()
        // nextStartedActivity also takes the intent off the shadow's queue, so each press sees
        // only what it started.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theListShowsTheContentAndAButtonPerEntryFromMemoryElseFromTheSavedList() {
        val main = start()
        assertEquals(Common.APP_CONTENT, main.findViewById<TextView>(R.id.app_content).text.toString())
        assertEquals(entries.map { it.getString("a_nm") }, names(main))

        // With ANI_LIST gone, the activity falls back to the list saved under SHARED_ANI_LIST,
        // which here holds only the third entry.
        Common.ANI_LIST = null
        SharedDB.setValue(context, "SHARED_ANI_LIST", JSONArray().put(entries[2]).toString())
        assertEquals(listOf(entries[2].getString("a_nm")), names(start()))
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun anotherLocaleShowsOnlyEntriesForIt() {
        // In en-rUS, only entries whose a_ko_yn is Y appear.
        assertEquals(entries.filter { it.getString("a_ko_yn") == "Y" }.map { it.getString("a_nm") }, names(start()))
    }

    @Test
    fun aPressOpensTheEntryByItsType() {
        val main = start()
        // An a_type of 1, 2 or 3 opens the matching web view with the entry's URL and script
        // extras; any other type opens a_url in a view intent.
        val screens = mapOf("1" to MainWebViewActivity::class.java, "2" to MainWebViewActivity2::class.java, "3" to MainWebViewActivity3::class.java)
        for ((entry, button) in entries.zip(buttons(main))) {
            val intent = press(main, button)!!
            val screen = screens[entry.getString("a_type")]
            if (screen == null) {
                assertEquals(Intent.ACTION_VIEW, intent.action)
                assertEquals(Uri.parse(entry.getString("a_url")), intent.data)
            } else {
                assertEquals(screen.name, intent.component!!.className)
                assertEquals(entry.getString("a_url"), intent.getStringExtra("web_url"))
                for (extra in listOf("a_fyn", "a_ifscript", "a_script")) assertEquals(entry.getString(extra), intent.getStringExtra(extra))
            }
        }
    }

    @Test
    fun everyNthPressShowsTheInterstitialAndTheEntryOpensAfterIt() {
        Common.APPADMOB_YN = "Y"
        // With APPADMOB_CNT 3, presses one and two open the entry at once. Press three shows the
        // interstitial and starts nothing, and the entry opens once the looper runs the ad's
        // close. Press four opens directly again, so the count starts over.
        Common.APPADMOB_CNT = 3
        val main = start()
        val button = buttons(main)[1]
        repeat(2) { assertEquals(MainWebViewActivity::class.java.name, press(main, button)!!.component!!.className) }
        assertNull(press(main, button))
        idle()
        assertEquals(MainWebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(MainWebViewActivity::class.java.name, press(main, button)!!.component!!.className)
    }

    @Test
    fun anInterstitialThatFailsToShowStillOpensTheEntry() {
        Common.APPADMOB_YN = "Y"
        // A count of 1 makes the first press show the ad; a failed show must still lead on to the
        // entry once the looper runs.
        Common.APPADMOB_CNT = 1
        val main = start()
        fullScreenShowFails = true
        try {
            assertNull(press(main, buttons(main)[1]))
            idle()
            assertEquals(MainWebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        } finally {
            fullScreenShowFails = false
        }
    }

    @Test
    fun theMainScreenShowsItsAds() {
        Common.APPLOVIN_YN = "Y"
        Common.APPADMOB_BANNER_YN = "Y"
        // A saved press count of 5 reads back as 1 after the screen starts.
        SharedDB.setValue(context, "SHARED_BTN_CNT", 5)
        val main = start()
        assertEquals(1, SharedDB.getInt(context, "SHARED_BTN_CNT", 0))
        // The AdMob banner goes into ad_container_admob and the AppLovin banner into contentView,
        // each as the first child.
        assertTrue(main.findViewById<ViewGroup>(R.id.ad_container_admob).getChildAt(0) is AdView)
        assertTrue(main.findViewById<ViewGroup>(R.id.contentView).getChildAt(0) is MaxAdView)
    }

    @Test
    fun backShowsTheExitDialogWithItsNativeAd() {
        Common.APP_POPUP_ADS_YN = "Y"
        SharedDB.setValue(context, "SHARED_APP_URL", sample.getString("app_url"))
        val main = start()

        main.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The exit dialog holds an AppLovin native ad in ad_container_mopub.
        assertTrue(dialog.findViewById<ViewGroup>(R.id.ad_container_mopub)!!.getChildAt(0) is MaxNativeAdView)

        press(dialog, DialogInterface.BUTTON_NEUTRAL)
        // The neutral button opens the URL saved under SHARED_APP_URL.
        assertEquals(Uri.parse(sample.getString("app_url")), shadowOf(main).nextStartedActivity.data)

        main.onBackPressedDispatcher.onBackPressed()
        // A second back followed by the positive button finishes the activity.
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
    }
}
