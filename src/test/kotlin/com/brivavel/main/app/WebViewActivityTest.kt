/*
 * Drives the three web view screens under Robolectric, opening each with the extras MainActivity
 * sends and mostly checking all three in a loop. Scripts and check tokens come from Common, which
 * is set before each test; the saved copies in SharedDB are read when Common's values are empty.
 * finishLoading fires the page hook that a_fyn names and answers the screen's JavaScript
 * evaluation with the given HTML. The shadow then records what the screen loaded next.
 */
package com.brivavel.main.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import androidx.activity.ComponentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.mediation.ads.MaxAdView
import com.brivavel.main.com.Common
import com.brivavel.main.utils.DBUtil
import com.brivavel.main.utils.SharedDB
import com.brivavel.main.utils.VideoEnabledWebView
import com.google.android.gms.ads.AdView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val screens = listOf(MainWebViewActivity::class.java, MainWebViewActivity2::class.java, MainWebViewActivity3::class.java)
    private val url = "https://www.example.com/"

    @Before
    fun setUp() {
        DBUtil.getInstance(context)!!.clear()
        Common.APP_SCRIPT = "app();"
        // Two comma-separated tokens; a page holding either one counts as a check page and gets no
        // script.
        Common.APP_CHK_TOKENS = "wait one,wait two"
        Common.APP_TIME = 2
        Common.APPADMOB_BANNER_YN = "N"
    }

    /** Opens [screen] with the extras that MainActivity sends. */
    private fun open(screen: Class<out Activity>, fyn: String = "Y"): ComponentActivity {
        val intent = Intent(context, screen).putExtra("web_url", url).putExtra("a_fyn", fyn)
            .putExtra("a_ifscript", "popup").putExtra("a_script", "close();")
        return Robolectric.buildActivity(screen, intent).setup().get() as ComponentActivity
    }

    private fun webView(activity: Activity) = activity.findViewById<VideoEnabledWebView>(R.id.webView)

    /** Runs the activity's hook for [fyn] on a page holding [html]; returns what the web view then loaded. */
    private fun finishLoading(web: VideoEnabledWebView, fyn: String, html: String): String {
        val client = shadowOf(web).webViewClient
        // An a_fyn of Y uses onPageFinished, and any other value uses onLoadResource.
        if (fyn == "Y") client.onPageFinished(web, url) else client.onLoadResource(web, url)
        // The screen reads the page through evaluateJavascript, and feeding HTML to the last
        // callback lets its decision go on.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(html)
        // When the screen loads nothing new, as for a check page, lastLoadedUrl is still the URL
        // from before.
        return shadowOf(web).lastLoadedUrl
    }

    @Test
    fun theUrlLoadsWithJavaScriptOn() {
        for (screen in screens) {
            val web = webView(open(screen))
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            assertTrue(web.settings.javaScriptEnabled)
        }
    }

    @Test
    fun scriptsAreInjectedByTheHookThatAFynNames() {
        for (screen in screens) for ((fyn, other) in listOf("Y" to "N", "N" to "Y")) {
            val web = webView(open(screen, fyn))
            val client = shadowOf(web).webViewClient
            // Firing the other hook first must evaluate nothing, so only the hook that a_fyn names
            // reads the page.
            if (other == "Y") client.onPageFinished(web, url) else client.onLoadResource(web, url)
            assertNull("$screen $fyn", shadowOf(web).lastEvaluatedJavascript)

            // A token page leaves the URL as it was. A plain page gets APP_SCRIPT as a javascript:
            // URL, and a page containing the a_ifscript text, popup, gets a_script.
            assertEquals(url, finishLoading(web, fyn, "<p>wait two</p>"))
            assertEquals("javascript:app();", finishLoading(web, fyn, "<p>page</p>"))
            assertEquals("javascript:close();", finishLoading(web, fyn, "<div id=popup></div>"))
            assertEquals(0, shadowOf(web).reloadInvocations)
            // The popup script also schedules a reload, which runs after two seconds of the main
            // looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(1, shadowOf(web).reloadInvocations)
            web.loadUrl(url)
            // After the popup script and the reload, the same popup page no longer gets a_script,
            // so the screen handles the popup once.
            assertEquals(url, finishLoading(web, fyn, "<div id=popup></div>"))
        }
    }

    @Test
    fun savedSettingsThenBuiltInTokensFillIn() {
        for (screen in screens) {
            Common.APP_SCRIPT = ""
            Common.APP_CHK_TOKENS = ""
            SharedDB.setValue(context, "SHARED_APP_SCRIPT", "saved();")
            val web = webView(open(screen))
            // With no tokens in Common or SharedDB, the built-in phrase counts as a check token.
            assertEquals(url, finishLoading(web, "Y", "사람인지 확인하십시오"))
            // An empty APP_SCRIPT falls back to SHARED_APP_SCRIPT.
            assertEquals("javascript:saved();", finishLoading(web, "Y", "<p>page</p>"))

            Common.APP_CHK_TOKENS = ""
            SharedDB.setValue(context, "SHARED_APP_CHK_TOKENS", "saved one,saved two")
            val next = webView(open(screen))
            assertEquals(url, finishLoading(next, "Y", "saved one"))
            // Saved tokens replace the built-in phrase, so that phrase now gets the script like
            // any other page.
            assertEquals("javascript:saved();", finishLoading(next, "Y", "사람인지 확인하십시오"))
            // The database is cleared only per test, so the saved tokens are removed here so that
            // the next screen in the loop starts from the built-in phrase.
            SharedDB.setValue(context, "SHARED_APP_CHK_TOKENS", "")
        }
    }

    @Test
    fun backGoesBackInThePageHistoryElseCloses() {
        for (screen in screens) {
            val first = open(screen)
            first.onBackPressedDispatcher.onBackPressed()
            assertTrue(first.isFinishing)

            val browsing = open(screen)
            // Three history entries give the web view somewhere to go back to.
            listOf(url, "https://www.example.com/next", "https://www.example.com/last").forEach { shadowOf(webView(browsing)).pushEntryToHistory(it) }
            browsing.onBackPressedDispatcher.onBackPressed()
            // Back first evaluates JavaScript on the page; answering null lets the screen go back
            // in history once instead of closing.
            shadowOf(webView(browsing)).lastEvaluatedJavascriptCallback.onReceiveValue(null)
            assertEquals(1, shadowOf(webView(browsing)).goBackInvocations)
            assertFalse(browsing.isFinishing)
        }
    }

    @Test
    fun aFullscreenVideoTakesTheScreenAndGivesItBack() {
        for (screen in screens) {
            val activity = open(screen)
            val chrome = shadowOf(webView(activity)).webChromeClient
            val videoLayout = activity.findViewById<ViewGroup>(R.id.videoLayout)
            val nonVideoLayout = activity.findViewById<View>(R.id.nonVideoLayout)
            // Fullscreen is read from the window's FLAG_FULLSCREEN bit, which follows the chrome
            // client's toggle.
            val fullscreen = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 }
            val video = View(activity)
            var hidden = false

            // The callback records that WebView was told the video closed.
            chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
            assertSame(video, videoLayout.getChildAt(0))
            assertEquals(View.VISIBLE, videoLayout.visibility)
            assertEquals(View.INVISIBLE, nonVideoLayout.visibility)
            assertTrue(fullscreen())

            chrome.onHideCustomView()
            assertTrue(hidden)
            assertEquals(0, videoLayout.childCount)
            assertEquals(View.VISIBLE, nonVideoLayout.visibility)
            assertFalse(fullscreen())
        }
    }

    @Test
    fun eachWebViewShowsItsBanner() {
        Common.APPADMOB_BANNER_YN = "Y"
        assertTrue(open(MainWebViewActivity::class.java).findViewById<ViewGroup>(R.id.ad_container_admob).getChildAt(0) is AdView)
        Common.APPADMOB_BANNER_YN = "N"
        assertEquals(0, open(MainWebViewActivity::class.java).findViewById<ViewGroup>(R.id.ad_container_admob).childCount)
        // Web views two and three put an AppLovin banner in contentView even with
        // APPADMOB_BANNER_YN set to N.
        for (screen in screens.drop(1)) assertTrue(open(screen).findViewById<ViewGroup>(R.id.contentView).getChildAt(0) is MaxAdView)
    }

    @Test
    fun pullingWebViewThreeDownReloadsThePage() {
        val activity = open(MainWebViewActivity3::class.java)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refresh.isRefreshing = true
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and called as a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(webView(activity)).reloadInvocations)
        // The one listener call both reloads and turns the spinner off.
        assertFalse(refresh.isRefreshing)
    }
}
