package com.brivavel.main.com

import android.content.Context
import org.json.JSONArray

/**
 * Settings fetched from the config server by IntroActivity, shared by every screen for the life of
 * the process.
 */
object Common {
    /** The app's version number; the manifest's versionCode is the same. */
    const val APP_VERSION = 1

    var APPLOVIN_YN: String = ""
    var APPADMOB_YN: String = ""
    var APPADMOB_CNT: Int = 0
    var APPADMOB_BANNER_YN: String = ""
    var APP_POPUP_ADS_YN: String = ""
    var APP_WEB_TYPE: String = ""
    var APP_CONTENT: String = ""
    var APP_URL: String = ""
    var APP_TIME: Long = 0L
    var ANI_LIST: JSONArray? = null

    // 웹뷰 스크립트: empty means not fetched yet, and the web views then read the saved copies
    var APP_SCRIPT_FINISH_YN: String = ""
    var APP_SCRIPT: String = ""
    var APP_IFSCRIPT: String = ""
    var APP_ASCRIPT: String = ""
    var APP_CHK_TOKENS: String = ""

    /** dp를 px로 변환 */
    fun PixelFromDP(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
