// Stand-in for the AppLovin MAX SDK's native ads (see MaxMediation.kt).
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.View
import com.applovin.mediation.BlankAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/** A native ad: an empty view. */
class MaxNativeAdView(context: Context) : View(context)

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}

class MaxNativeAdLoader(val adUnitId: String, private val context: Context) {
    private var listener: MaxNativeAdListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener) {
        this.listener = listener
    }

    /**
     * Always gives an empty view and never calls onNativeAdLoadFailed, unlike the SDK.
     */
    fun loadAd() = BlankAd.post { listener?.onNativeAdLoaded(MaxNativeAdView(context), it) }

    fun destroy(ad: MaxAd?) {}

    fun destroy() {
        listener = null
    }
}
