// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which no reachable registry serves.
// Only the members the app calls; with no ad server behind it, ads load blank on the main thread
// and banner and native views are empty views.
package com.applovin.mediation

import android.os.Handler
import android.os.Looper

interface MaxAd

interface MaxError

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

/** What a load hands back: an ad with nothing in it, on the main thread. */
object BlankAd : MaxAd {
    fun post(action: (MaxAd) -> Unit) {
        Handler(Looper.getMainLooper()).post { action(this) }
    }
}
