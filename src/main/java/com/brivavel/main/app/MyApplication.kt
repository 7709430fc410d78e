/*
 * Loads one app-open ad when the process starts and holds it until showAdIfAvailable uses it.
 * showAdIfAvailable calls the listener at once when no ad is held, whether the load failed or
 * hasn't finished yet. Otherwise it shows the ad and calls the listener only after the ad is
 * dismissed or fails to show. A shown ad is used once, and no new load is started here afterwards.
 */
package com.brivavel.main.app

import android.app.Activity
import android.app.Application
import com.brivavel.main.utils.Dlog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads the app-open ad at start; IntroActivity shows it through showAdIfAvailable.
 */
class MyApplication : Application() {

    /** Called when the app-open ad has been dismissed or failed to show, or at once when none was loaded. */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /**
     * Null until a load succeeds, and set back to null when a shown ad closes or fails, so a later
     * call finds nothing and completes at once.
     */
    private var appOpenAd: AppOpenAd? = null

    override fun onCreate() {
        super.onCreate()
        loadAd()
    }

    private fun loadAd() {
        AppOpenAd.load(this, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID", AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Dlog.e("app open loadAdError : " + loadAdError.message)
                }
            })
    }

    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // Read into a local so the null check and the show act on the same ad even if the field
        // changes meanwhile.
        val ad = appOpenAd
        if (ad == null) {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }
        // Set before show so that both outcomes clear the held ad and then hand control back
        // through the listener.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                onShowAdCompleteListener.onShowAdComplete()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                Dlog.e("app open adError : " + adError.message)
                onShowAdCompleteListener.onShowAdComplete()
            }
        }
        ad.show(activity)
    }
}
