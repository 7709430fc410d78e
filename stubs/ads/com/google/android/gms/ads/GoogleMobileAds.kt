// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no reachable registry
// serves. Only the members the app calls; with no ad server behind it, ads load blank on the main
// thread and banners are empty views.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/** Runs an ad event on the main thread, after the call that asked for it. */
internal fun onMain(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(width: Int, height: Int) {
    companion object {
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

/** A banner: an empty view. */
class AdView(context: Context) : View(context) {
    var adUnitId: String = ""

    fun setAdSize(adSize: AdSize) {}

    fun loadAd(adRequest: AdRequest) {}

    fun destroy() {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

class LoadAdError(val message: String)

class AdError(val message: String)

/** Set by a test to play the SDK failing to show a full-screen ad, as it does with one that expired. */
var fullScreenShowFails = false

/** Shows a full-screen ad: shown, then dismissed, each on the main thread; or fails to show. */
internal fun showFullScreen(callback: () -> FullScreenContentCallback?) {
    if (fullScreenShowFails) return onMain { callback()?.onAdFailedToShowFullScreenContent(AdError("The ad failed to show.")) }
    onMain { callback()?.onAdShowedFullScreenContent() }
    onMain { callback()?.onAdDismissedFullScreenContent() }
}
