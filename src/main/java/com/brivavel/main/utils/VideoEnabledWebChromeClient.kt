/*
 * When the page asks for a custom view, the view is added full size to activityVideoView, the
 * other view is hidden, and the registered callback hears true. Hiding undoes each step, tells
 * WebView through the saved CustomViewCallback, and then reports false.
 */
package com.brivavel.main.utils

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Shows a page's fullscreen view (a video) in videoLayout in place of nonVideoLayout, and back.
 */
open class VideoEnabledWebChromeClient(
    private val activityNonVideoView: View,
    private val activityVideoView: ViewGroup,
    private val loadingView: View,
    webView: VideoEnabledWebView
) : WebChromeClient() {

    interface ToggledFullscreenCallback {
        fun toggledFullscreen(fullscreen: Boolean)
    }

    /**
     * Optional; with none set, the layouts still switch but nothing else is told.
     */
    private var toggledFullscreenCallback: ToggledFullscreenCallback? = null
    private var videoViewCallback: CustomViewCallback? = null

    fun setOnToggledFullscreen(callback: ToggledFullscreenCallback) {
        toggledFullscreenCallback = callback
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        videoViewCallback = callback
        activityVideoView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activityNonVideoView.visibility = View.INVISIBLE
        activityVideoView.visibility = View.VISIBLE
        toggledFullscreenCallback?.toggledFullscreen(true)
    }

    override fun onHideCustomView() {
        // Returns with no effect when no custom view is showing, so a repeated hide never calls
        // onCustomViewHidden twice.
        val callback = videoViewCallback ?: return
        videoViewCallback = null
        activityVideoView.visibility = View.INVISIBLE
        activityVideoView.removeAllViews()
        activityNonVideoView.visibility = View.VISIBLE
        callback.onCustomViewHidden()
        toggledFullscreenCallback?.toggledFullscreen(false)
    }

    /** The view the page shows while its video loads. */
    override fun getVideoLoadingProgressView(): View = loadingView
}
