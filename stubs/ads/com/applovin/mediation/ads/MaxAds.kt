// Stand-in for the AppLovin MAX SDK's banner and interstitial (see MaxMediation.kt).
package com.applovin.mediation.ads

import android.app.Activity
import android.view.View
import com.applovin.mediation.BlankAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener

/** A banner: an empty view. */
class MaxAdView(val adUnitId: String, activity: Activity) : View(activity) {
    private var listener: MaxAdViewAdListener? = null

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    fun loadAd() = BlankAd.post { listener?.onAdLoaded(it) }

    fun destroy() {
        listener = null
    }
}

class MaxInterstitialAd(val adUnitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null

    var isReady = false
        private set

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    /**
     * Always loads on the next main-looper turn, while the SDK can instead call onAdLoadFailed.
     */
    fun loadAd() = BlankAd.post {
        isReady = true
        listener?.onAdLoaded(it)
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        BlankAd.post { listener?.onAdDisplayed(it) }
        BlankAd.post { listener?.onAdHidden(it) }
    }
}
