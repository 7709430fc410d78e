package com.brivavel.main.app

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.brivavel.main.app.databinding.ActivityMainWebView2Binding
import com.brivavel.main.com.Common
import com.brivavel.main.utils.Dlog
import com.brivavel.main.utils.SharedDB
import com.brivavel.main.utils.VideoEnabledWebChromeClient

open class MainWebViewActivity2(
    inflate: (LayoutInflater) -> ActivityMainWebView2Binding = ActivityMainWebView2Binding::inflate
) : BaseActivity<ActivityMainWebView2Binding>(inflate) {

    private lateinit var adView : MaxAdView
    private var aScriptInjected = false
    private var secondsRemaining: Long = 0
    /** The countdown to the reload, cancelled when the screen is destroyed. */
    private var timer: CountDownTimer? = null

    private var webChromeClient: VideoEnabledWebChromeClient? = null

    private var chkToken1 = ""
    private var chkToken2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val web_url = intent.getStringExtra("web_url")!!

        Common.APP_SCRIPT_FINISH_YN = intent.getStringExtra("a_fyn")!!
        Common.APP_IFSCRIPT = intent.getStringExtra("a_ifscript")!!
        Common.APP_ASCRIPT = intent.getStringExtra("a_script")!!

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        if(Common.APP_SCRIPT == "") Common.APP_SCRIPT = SharedDB.getString(this, "SHARED_APP_SCRIPT", "")

        if(Common.APP_CHK_TOKENS == "," || Common.APP_CHK_TOKENS == "")
            Common.APP_CHK_TOKENS = SharedDB.getString(this, "SHARED_APP_CHK_TOKENS", ",")

        if (Common.APP_CHK_TOKENS != "," && Common.APP_CHK_TOKENS != "") {
            chkToken1 = Common.APP_CHK_TOKENS.split(",")[0]
            chkToken2 = Common.APP_CHK_TOKENS.split(",")[1]
        }
        else{
            // 서버로 부터 아무값도 받지 못했을때
            chkToken1 = "사이트 연결이 안전한지 확인 중입니다"
            chkToken2 = "사람인지 확인하십시오"
        }

        initWebView()
        viewWebView(web_url)

        createBannerAd()

    }

    private fun initWebView() {
        val inflater = layoutInflater
        val webContainer = inflater.inflate(R.layout.view_loading_video, null)

        webChromeClient = object: VideoEnabledWebChromeClient(binding.nonVideoLayout, binding.videoLayout, webContainer, binding.webView) {}

        webChromeClient!!.setOnToggledFullscreen(object :
            VideoEnabledWebChromeClient.ToggledFullscreenCallback {
            override fun toggledFullscreen(fullscreen: Boolean) {
                if (fullscreen) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        })

        binding.webView.webChromeClient = webChromeClient
        setWebview(binding.webView.settings)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // 자동으로 처리 X
                view.loadUrl(url!!)

                return true
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)

                if(Common.APP_SCRIPT_FINISH_YN == "N"){

                    val app_script = String.format(Common.APP_SCRIPT)

                    Dlog.e("app_script: $app_script")

                    view?.evaluateJavascript("(function() { return document.getElementsByTagName('html')[0].innerHTML; })();"
                    ) { html ->
                        if (html.indexOf(chkToken1) <= -1 && html.indexOf(chkToken2) <= -1) {

                            if(Common.APP_IFSCRIPT != "" && html.indexOf(Common.APP_IFSCRIPT) > -1 ) {
                                if (!aScriptInjected) {
                                    val app_ascript = String.format(Common.APP_ASCRIPT)
                                    Dlog.e("app_ascript: $app_ascript")
                                    view?.loadUrl("javascript:$app_ascript")
                                    createTimer()
                                }
                            }
                            else
                                view?.loadUrl("javascript:$app_script")
                        }
                        else Dlog.e("사이트 연결")
                    }

                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {

                if(Common.APP_SCRIPT_FINISH_YN == "Y"){
                    val app_script = String.format(Common.APP_SCRIPT)

                    Dlog.e("app_script: $app_script")

                    view?.evaluateJavascript("(function() { return document.getElementsByTagName('html')[0].innerHTML; })();"
                    ) { html ->
                        if (html.indexOf(chkToken1) <= -1 && html.indexOf(chkToken2) <= -1) {

                            if(Common.APP_IFSCRIPT != "" && html.indexOf(Common.APP_IFSCRIPT) > -1) {
                                if (!aScriptInjected) {
                                    val app_ascript = String.format(Common.APP_ASCRIPT)
                                    Dlog.e("app_ascript: $app_ascript")
                                    view?.loadUrl("javascript:$app_ascript")
                                    createTimer()
                                }
                            }
                            else
                                view?.loadUrl("javascript:$app_script")
                        }
                        else Dlog.e("사이트 연결")
                    }
                }

            }
        }
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.evaluateJavascript("javascript:(function() { window.alert = null; })();") {
                    binding.webView.goBack()
                }
            }
            else finish()
        }
    }

    fun viewWebView(web_url: String){
        binding.webView.loadUrl(web_url)
    }

    fun setWebview(webSettings: WebSettings) {
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.saveFormData = true
        webSettings.databaseEnabled = true

        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.domStorageEnabled = true

        // 멀티 윈도우 가능 여부 설정
        webSettings.setSupportMultipleWindows(true)

        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

    }

    fun createBannerAd(){
        adView = MaxAdView("YOUR_AD_UNIT_ID", this)
        adView.setListener(mMaxAdViewAdListener)

        // Stretch to the width of the screen for banners to be fully functional
        val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
        adView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            heightPx
        )
        adView.setBackgroundColor(Color.WHITE)

        val activity_layout = findViewById<ViewGroup>(R.id.contentView)
        activity_layout.addView(adView)

        // Load the ad
        adView.loadAd()
    }

    var mMaxAdViewAdListener: MaxAdViewAdListener = object : MaxAdViewAdListener {
        override fun onAdExpanded(ad: MaxAd) {}
        override fun onAdCollapsed(ad: MaxAd) {}
        override fun onAdLoaded(ad: MaxAd) {}
        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    }

    private fun createTimer() {
        aScriptInjected = true
        timer = object: CountDownTimer(Common.APP_TIME * 1000, 1000L){
            override fun onTick(millisUntilFinished: Long) {
                secondsRemaining = 1 + millisUntilFinished / 1000
            }

            override fun onFinish() {
                secondsRemaining = 0
                Dlog.e("===========reload===========")
                binding.webView.reload()
            }
        }.start()
    }

    override fun onDestroy() {
        timer?.cancel()
        adView.destroy()
        super.onDestroy()
    }


}
