/*
 * Shows a main screen of buttons built from a JSON list and surrounds it with ads from the AdMob
 * and AppLovin MAX SDKs. onCreate sets up the system bars, the back-press exit dialog, the banners
 * and the interstitials. onResume then renders the list from Common.ANI_LIST, or from its copy
 * saved under SHARED_ANI_LIST. setMainUi stores each entry's URL and options in params under the
 * entry's index. A button press goes through btnAction, which may show an AdMob interstitial
 * first, and then goContent uses that index, carried in contentId across the ad callbacks, to open
 * a browser or one of three web view activities.
 */
package com.brivavel.main.app

import android.net.Uri
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.brivavel.main.app.databinding.ActivityMainBinding
import com.brivavel.main.com.Common
import com.brivavel.main.utils.Dlog
import com.brivavel.main.utils.SharedDB

import org.json.JSONArray
import org.json.JSONException

class MainActivity : AppCompatActivity() {

	/**
	 * Flat map from entry index to its fields: key "2" holds entry 2's a_url, and keys such as
	 * "2_aType" or "2_aScript" hold its other fields. It is overwritten in place on each setMainUi
	 * call, never cleared.
	 */
	private val params = LinkedHashMap<String, String>()
	private lateinit var binding: ActivityMainBinding

	// ====== 앱 종료
	private lateinit var dialog: AlertDialog

	/**
	 * Enabled from creation, so every back press opens the exit dialog instead of closing the
	 * activity; dialog is assigned by setFinishPopup at the end of onCreate.
	 */
	private val onBackPressedCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			dialog.show()
		}
	}

	// ====== APPLOVIN
	private lateinit var interstitialAd: MaxInterstitialAd
	private lateinit var adView: MaxAdView

	// ====== ADMOB
	lateinit var mAdView: AdView
	/**
	 * Holds a loaded AdMob interstitial only until it is shown or fails; btnAction treats null as
	 * no ad ready and then skips both the counter increment and the ad.
	 */
	var interstitialAdmob: InterstitialAd? = null
	/**
	 * Index of the last pressed button, kept so the interstitial callbacks can open that entry
	 * after the ad closes.
	 */
	var contentId = "0"

	// ====== Native Ad
	private lateinit var nativeAdLoader: MaxNativeAdLoader
	/**
	 * The native ad currently placed in the exit dialog, kept so a newer load or onDestroy can
	 * release it.
	 */
	private var nativeAd: MaxAd? = null

	// 실행될때 전면광고
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		enableEdgeToEdge()
		binding = ActivityMainBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setupSystemBars()
		// The AdMob interstitial starts loading at launch so that one may be ready by the first
		// button press.
		setAdMobInterstitialAd()

		// 뒤로가기 눌렀을 경우 처리
		onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

		findViewById<TextView>(R.id.app_content).text = Common.APP_CONTENT

		// When MAX is enabled, the press counter is reset to 1 on each creation and a MAX
		// interstitial is loaded, which its listener shows as soon as it loads.
		if (Common.APPLOVIN_YN == "Y") {
			SharedDB.setValue(this, "SHARED_BTN_CNT", 1)
			createInterstitialAd()
		}

		// The AdMob banner is created unconditionally, which onDestroy and getAdSize rely on when
		// they use mAdView without a check.
		admobBanner()

		if (Common.APPADMOB_BANNER_YN == "Y") {
			createBannerAd()
		}

		// Builds the exit dialog last; until this runs, the dialog field is unassigned.
		setFinishPopup()
	}

	override fun onDestroy() {
		// Releases the ads created in onCreate, so they do not keep the activity alive.
		if (::nativeAdLoader.isInitialized) {
			nativeAd?.let { nativeAdLoader.destroy(it) }
			nativeAdLoader.destroy()
		}
		if (::adView.isInitialized) adView.destroy()
		mAdView.destroy()
		super.onDestroy()
	}

	private fun setupSystemBars() {
		// System bars
		window.statusBarColor =
			ContextCompat.getColor(this, R.color.colorPrimaryDark)

		// Light status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On API 30 and above, the flag requests dark status bar icons over the bar color;
			// passing it as the mask limits the change to that one flag.
			window.insetsController?.setSystemBarsAppearance(
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
			)
		} else {
			// Older versions OR the flag into the current visibility so flags already set stay as
			// they are.
			@Suppress("DEPRECATION")
			window.decorView.systemUiVisibility =
				window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		}

		// Edge-to-edge padding
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
			val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			// With edge-to-edge on, padding the root by the system bar insets keeps content out
			// from under the bars; returning the insets unchanged still passes them to child
			// views.
			v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
			insets
		}
	}

	override fun onResume() {
		super.onResume()

		// Common.ANI_LIST in memory wins; otherwise the string saved under SHARED_ANI_LIST is
		// parsed and cached back into Common. An empty saved string leaves the screen without
		// buttons.
		if (Common.ANI_LIST != null) {
			setMainUi()
		} else {
			val sharedAniList = SharedDB.getString(this, "SHARED_ANI_LIST", "")

			Dlog.e("sharedAniList ==> $sharedAniList")

			// The catch covers a malformed saved string and also a JSONException from setMainUi
			// when an entry lacks one of the keys it reads.
			try {
				if (sharedAniList.isNotEmpty()) {
					Common.ANI_LIST = JSONArray(sharedAniList)
					setMainUi()
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			}
		}
	}

	private fun btnAction(sbutton: String) {
		contentId = sbutton

		if (Common.APPADMOB_YN == "Y") {
			// The count is read before it is incremented. With APPADMOB_CNT = 3 and a counter
			// starting at 1, presses read 1, 2 and 3, and the third press shows the ad, provided
			// an ad was loaded at each press.
			val iCount: Int = SharedDB.getInt(this, "SHARED_BTN_CNT", 1)

			if (interstitialAdmob != null) {
				SharedDB.setValue(this, "SHARED_BTN_CNT", iCount + 1)
			}

			// When the ad shows, goContent is not called here; the FullScreenContentCallback opens
			// contentId after the ad is dismissed or fails to show.
			if (iCount % Common.APPADMOB_CNT == 0 && interstitialAdmob != null) {
				interstitialAdmob!!.show(this)
			} else {
				goContent(contentId)
			}

		} else {
			goContent(contentId)
		}
	}

// ===================================================================================================
// main UI 셋팅
// ===================================================================================================

	private fun setMainUi() {
		val layout = findViewById<LinearLayout>(R.id.layout)
		// Clears earlier buttons because onResume runs this on every return to the activity.
		layout.removeAllViews()

		val length = Common.ANI_LIST!!.length()
		for (i in 0 until length) {

			val obj = Common.ANI_LIST!!.getJSONObject(i)

			val btn1 = Button(this)
			btn1.width = Common.PixelFromDP(this@MainActivity, 200)
			btn1.height = Common.PixelFromDP(this@MainActivity, 70)
			btn1.text = obj.getString("a_nm")
			btn1.textSize = 18f
			// The click handler captures the loop index i, which is both the entry's key prefix in
			// params and the value stored in contentId.
			btn1.setOnClickListener { btnAction(i.toString()) }

			// params is filled for every entry, shown or not, so each index matches the entry's
			// position in ANI_LIST.
			params[i.toString()] = obj.getString("a_url")
			params[i.toString() + "_aType"] = obj.getString("a_type")
			params[i.toString() + "_aFyn"] = obj.getString("a_fyn")
			params[i.toString() + "_aIfscript"] = obj.getString("a_ifscript")
			params[i.toString() + "_aScript"] = obj.getString("a_script")
			params[i.toString() + "_aKoYn"] = obj.getString("a_ko_yn")

			// 한국어 설정이 아닌경우에는 a_ko_yn 체크해서 표출
			val aKoYn = obj.getString("a_ko_yn")
			// Korean locales show every entry; other locales show only entries whose a_ko_yn is
			// "Y".
			if (isKoreanLanguage()) {
				layout.addView(btn1)
			} else {
				if ("Y" == aKoYn) {
					layout.addView(btn1)
				}
			}
		}
	}

// ------------------------------------------------------------------------------------------------------------------------------------------------------
// APP 종료시 표시
// ------------------------------------------------------------------------------------------------------------------------------------------------------

	private fun setFinishPopup() {
		// The rating URL is read once, when the dialog is built.
		val sAppUrl = SharedDB.getString(this, "SHARED_APP_URL", "")

		val builder = AlertDialog.Builder(this)
		val inflater = this@MainActivity.layoutInflater
		val view = inflater.inflate(R.layout.finish_alert, null)

		builder.setView(view)
		// Not cancelable, so touching outside does not close it. OK finishes the activity, Cancel
		// only dismisses, and the neutral button opens sAppUrl with ACTION_VIEW.
		builder
			.setCancelable(false)
			.setNeutralButton(
				"평가"
			) { _, _ ->
				val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sAppUrl))
				startActivity(intent)
			}
			.setNegativeButton(getText(android.R.string.cancel).toString()) { di, _ -> di.dismiss() }
			.setPositiveButton(getText(android.R.string.ok).toString()) { _, _ -> finish()
			}

		// The dialog is created now but shown only by the back press callback; meanwhile the
		// native ad loads into its inflated view.
		dialog = builder.create()

		val nativeAdContainer = view.findViewById<RelativeLayout>(R.id.ad_container_mopub)
		// Hidden by default and shown only when APP_POPUP_ADS_YN is "Y", so otherwise the dialog
		// has no empty ad area.
		nativeAdContainer.visibility = View.GONE

		if (Common.APP_POPUP_ADS_YN == "Y") {

			nativeAdContainer.visibility = View.VISIBLE

			nativeAdLoader = MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", this@MainActivity)
			nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
				override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
					// Clean up any pre-existing native ad to prevent memory leaks.
					if (nativeAd != null) {
						nativeAdLoader.destroy(nativeAd)
					}

					// Save ad for cleanup.
					nativeAd = ad

					// Add ad view to view.
					nativeAdContainer.removeAllViews()
					nativeAdContainer.addView(nativeAdView)
				}

				// A failed load is ignored, and the container keeps whatever it already holds.
				override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {

				}

				override fun onNativeAdClicked(ad: MaxAd) {
					// Optional click callback
				}
			})

			nativeAdLoader.loadAd()
		}
	}

// ------------------------------------------------------------------------------------------------------------------------------------------------------
// InterstitialAd 셋팅
// ------------------------------------------------------------------------------------------------------------------------------------------------------

	// ===================================================================================================
	// MAX 전면광고(Interstitial) 로딩 : 로딩이 끝나면 바로 표출
	// ===================================================================================================

	private fun createInterstitialAd() {
		// Created only when APPLOVIN_YN is "Y"; the listener below shows it as soon as it loads,
		// so it appears at launch rather than on a button press.
		interstitialAd = MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this)
		interstitialAd.setListener(mMaxAdListener)
		interstitialAd.loadAd()
	}

	// 전면광고 이벤트 리스너
	private val mMaxAdListener: MaxAdListener = object : MaxAdListener {

		// ===================================================================================================
		// 광고 로딩 성공 => 표출 준비가 되어 있으면 표출
		// ===================================================================================================
		override fun onAdLoaded(maxAd: MaxAd) {
			// 전면광고가 표출 준비가 되어 있으면
			if (interstitialAd.isReady) {
				interstitialAd.showAd()
			}
		}

		// ===================================================================================================
		// 광고 로딩 실패
		// ===================================================================================================
		override fun onAdLoadFailed(adUnitIdentifier: String, error: MaxError) {
			// Only logged; nothing here loads the ad again.
			Dlog.e("adUnitId : $adUnitIdentifier / error $error")
		}

		// Display, hide and click events need no handling, because this interstitial is not tied
		// to content navigation.
		override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

		// ===================================================================================================
		// 광고 내리는 이벤트
		// ===================================================================================================
		override fun onAdHidden(maxAd: MaxAd) {}
		override fun onAdClicked(maxAd: MaxAd) {}

		override fun onAdDisplayed(maxAd: MaxAd) {}
	}

// ========================================================================================================
// 배너 광고 사이즈 계산
// ========================================================================================================

	private fun getAdSize(): AdSize {
		// Determine the screen width (less decorations) to use for the ad width.
		val display = windowManager.defaultDisplay
		val outMetrics = DisplayMetrics()
		display.getMetrics(outMetrics)

		val density = outMetrics.density

		// admobBanner calls this before mAdView is added to its container, so the width is still 0
		// then and the screen width is used.
		var adWidthPixels = mAdView.width.toFloat()

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0f) {
			adWidthPixels = outMetrics.widthPixels.toFloat()
		}

		// Converts pixels to dp: a 1080 px screen at density 2.75 gives 392.7, which is truncated
		// to 392.
		val adWidth = (adWidthPixels / density).toInt()

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
	}

	// ===================================================================================================
	// admob 배너광고
	// ===================================================================================================

	private fun admobBanner() {

		// A new AdView is made on each creation and added to ad_container_admob before loading, so
		// the ad has a place to render.
		mAdView = AdView(this)
		mAdView.adUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID" // <- 에드몹 배너 광고 단위 ID
		mAdView.setAdSize(getAdSize())

		// Create an ad request.
		val adRequest = AdRequest.Builder().build()
		val adContainer = findViewById<FrameLayout>(R.id.ad_container_admob)

		adContainer.addView(mAdView)
		mAdView.loadAd(adRequest)
	}

	// ===================================================================================================
	// MAX 배너광고 최초 로딩
	// ===================================================================================================

	private fun createBannerAd() {
		// The MAX banner goes into contentView at full width and banner_height tall.
		adView = MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this)
		adView.setListener(mMaxAdViewAdListener)

		// Stretch to the width of the screen for banners to be fully functional
		val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)

		adView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx)

		// Set background or background color for banners to be fully functional
		adView.setBackgroundColor(Color.WHITE)

		val rootView = findViewById<FrameLayout>(R.id.contentView)
		rootView.addView(adView)

		// Load the ad
		adView.loadAd()
	}

	/**
	 * Every banner event is left empty, so the banner shows whatever loads and does not react to
	 * failures.
	 */
	private val mMaxAdViewAdListener: MaxAdViewAdListener = object : MaxAdViewAdListener {
		override fun onAdExpanded(ad: MaxAd) {}
		override fun onAdCollapsed(ad: MaxAd) {}
		override fun onAdLoaded(ad: MaxAd) {}
		override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
		override fun onAdHidden(ad: MaxAd) {}
		override fun onAdClicked(ad: MaxAd) {}
		override fun onAdLoadFailed(adUnitIdentifier: String, error: MaxError) {}
		override fun onAdDisplayed(ad: MaxAd) {}
	}

	// ===================================================================================================
	// 에드몹 전면광고 광고 소스 : Main Activity 내에서 처리할때
	// ===================================================================================================

	internal fun setAdMobInterstitialAd() {

		// Configure an ad request
		val adRequest = AdRequest.Builder().build()

		// Loads asynchronously; interstitialAdmob stays null until onAdLoaded, so presses before
		// then go straight to content.
		InterstitialAd.load(
			this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest, object : InterstitialAdLoadCallback() {
				override fun onAdLoaded(interstitialAd: InterstitialAd) {
					// The callback is attached on load, before any show, so each show of this ad
					// reports back here.
					interstitialAdmob = interstitialAd
					interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {

						override fun onAdShowedFullScreenContent() {
							// Cleared on show so that a later press cannot show this same ad
							// object again.
							interstitialAdmob = null
							Dlog.e("onAdShowedFullScreenContent : ")
						}

						override fun onAdDismissedFullScreenContent() {
							interstitialAdmob = null
							Dlog.e("onAdDismissedFullScreenContent : ")
							// Loads the next interstitial, then opens the entry that was pressed
							// before the ad appeared.
							setAdMobInterstitialAd()
							goContent(contentId)
						}

						override fun onAdFailedToShowFullScreenContent(adError: AdError) {
							interstitialAdmob = null
							Dlog.e("onAdFailedToShowFullScreenContent : " + adError.message)
							// As on dismiss: load the next ad and open the content that was pressed.
							setAdMobInterstitialAd()
							goContent(contentId)
						}
					}
				}

				override fun onAdFailedToLoad(loadAdError: LoadAdError) {
					Dlog.e("loadAdError : " + loadAdError.message)
					// With no ad loaded, btnAction opens content directly. Another load starts
					// only on a later dismiss or show failure, or on the next onCreate.
					interstitialAdmob = null
				}
			})
	}

	internal fun goContent(sButtonIndex: String) {

		// 해당 값에 따라 url 진행
		val url = params[sButtonIndex]
		// These lookups return null for any index absent from params.
		val aFyn = params["${sButtonIndex}_aFyn"]
		val aIfscript = params["${sButtonIndex}_aIfscript"]
		val aScript = params["${sButtonIndex}_aScript"]

		// "1", "2" and "3" each pick a web view activity with the same extras; "0" and any other
		// value, null included, open url externally with ACTION_VIEW.
		when (params["${sButtonIndex}_aType"]) {
			"0" -> {
				val intent = Intent(Intent.ACTION_VIEW)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				intent.data = Uri.parse(url)
				startActivity(intent)
			}

			"1" -> {
				val intent = Intent(this, MainWebViewActivity::class.java)
				intent.putExtra("web_url", url)
				intent.putExtra("a_fyn", aFyn)
				intent.putExtra("a_ifscript", aIfscript)
				intent.putExtra("a_script", aScript)
				startActivity(intent)
			}

			"2" -> {
				val webIntent = Intent(this, MainWebViewActivity2::class.java)
				webIntent.putExtra("web_url", url)
				webIntent.putExtra("a_fyn", aFyn)
				webIntent.putExtra("a_ifscript", aIfscript)
				webIntent.putExtra("a_script", aScript)
				startActivity(webIntent)
			}

			"3" -> {
				val webIntent = Intent(this, MainWebViewActivity3::class.java)
				webIntent.putExtra("web_url", url)
				webIntent.putExtra("a_fyn", aFyn)
				webIntent.putExtra("a_ifscript", aIfscript)
				webIntent.putExtra("a_script", aScript)
				startActivity(webIntent)
			}

			else -> {
				val intent = Intent(Intent.ACTION_VIEW)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				intent.data = Uri.parse(url)
				startActivity(intent)
			}
		}
	}

	private fun isKoreanLanguage(): Boolean {
		// 현재 설정된 언어를 가져옵니다.
		val currentLocale = resources.configuration.locales[0]
		val settingsLanguageCode = currentLocale.language

		// 설정된 언어가 "ko"인지 확인합니다.
		return "ko" == settingsLanguageCode
	}

}
