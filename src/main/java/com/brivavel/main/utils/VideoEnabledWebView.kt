package com.brivavel.main.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web views' WebView, inflated from the layouts; VideoEnabledWebChromeClient shows its
 * fullscreen video.
 */
class VideoEnabledWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
