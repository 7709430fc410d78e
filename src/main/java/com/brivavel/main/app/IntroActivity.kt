/*
 * Fetches a JSON configuration from the server on launch, copies its fields into Common and
 * SharedDB, and compares the server's app_ver with Common.APP_VERSION. A newer server version
 * opens an update dialog; otherwise a three-second CountDownTimer runs, and when it finishes
 * MyApplication is asked to show an ad, after which goMain opens MainActivity and closes the
 * intro. app_update_yn is set by the fetch and read later by the dialog's cancel button, so the
 * fetch must finish first. The timer is kept in a field so onDestroy can cancel it.
 */
package com.brivavel.main.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brivavel.main.com.Common
import com.brivavel.main.com.ServiceGenerator
import com.brivavel.main.utils.Dlog
import com.brivavel.main.utils.SharedDB
import java.net.ConnectException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IntroActivity : AppCompatActivity() {
    /** 현재 카운터에 표시될 초 */
    private var secondsRemaining: Long = 0L

    // 강제 업데이트 유/무 변수 초기화
    private var app_update_yn:String = "N"
    /** 인트로 화면에서 대기할 시간(초) */
    private val COUNTER_TIME = 3L
    /** The countdown to the main screen, cancelled when the screen is destroyed. */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // 업데이트 버전채크
        tvchack()
    }

    private fun tvchack() {
        // lifecycleScope cancels this coroutine when the activity is destroyed; only the request
        // runs on Dispatchers.IO, and parsing, dialogs and SharedDB writes run back on the main
        // thread.
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    ServiceGenerator.service.tvmon()
                }
                Dlog.e("result ==> $result")

                // JSONObject throws on malformed text, and each getX call throws if its key is
                // missing or has the wrong type. Fields read before the failing key keep their new
                // values in Common, and nothing after that key runs, including the version check.
                val json = JSONObject(result)

                val app_ver = json.getLong("app_ver")
                val app_url = json.getString("app_url")
                app_update_yn = json.getString("app_update_yn")
                Common.APPLOVIN_YN = json.getString("applovin_yn")
                Common.APPADMOB_YN = json.getString("appadmob_yn")
                Common.APP_WEB_TYPE = json.getString("app_web_type")
                Common.APP_SCRIPT_FINISH_YN = json.getString("app_script_finish_yn")
                Common.APP_SCRIPT = json.getString("app_script")
                val app_update_content = json.getString("app_update_content")
                Common.APP_CONTENT = json.getString("app_content")
                // JSONArray 가져오기
                Common.ANI_LIST = json.getJSONArray("ani_list")
                // Chack 토큰
                Common.APP_CHK_TOKENS = json.getString("app_chk_tokens")
                Common.APPADMOB_CNT = json.getInt("appadmob_cnt")
                Common.APP_URL = json.getString("app_url")
                Common.APP_TIME = json.getLong("app_time")
                // 일반배너 ON,OFF조절
                Common.APPADMOB_BANNER_YN = json.getString("appadmob_banner_yn")
                // 팝업뷰 ON,OFF조절
                Common.APP_POPUP_ADS_YN = json.getString("app_popup_ads_yn")
                // SharedPreferences에 저장
                SharedDB .setValue(this@IntroActivity, "SHARED_ANI_LIST", Common.ANI_LIST?.toString())
                SharedDB .setValue(this@IntroActivity, "SHARED_WEB_TYPE", Common.APP_WEB_TYPE)
                SharedDB .setValue(this@IntroActivity, "SHARED_APP_SCRIPT", Common.APP_SCRIPT)
                SharedDB .setValue(this@IntroActivity, "SHARED_APP_CHK_TOKENS", Common.APP_CHK_TOKENS)
                SharedDB .setValue(this@IntroActivity, "SHARED_APP_URL", app_url)
                // 버전체크 ++ 강제업데이트 여부 확인 (무조건 최초실행시는 체크해야함)
                if (app_ver > Common.APP_VERSION) {
                    // The check is strictly greater: a server value of 12 against an app value of
                    // 11 opens the dialog, while 12 against 12 starts the timer.
                    showUpdateDialog(app_update_content, app_url)    // 새 버전이 있을때
                } else {
                    // COUNTER_TIME is 3, so the intro waits 3000 ms before the ad step.
                    createTimer(COUNTER_TIME)  // 최신 버전일때
                }

            } catch (e: ConnectException) {
                // ConnectException is caught before the general Exception because it is a
                // subclass. Both branches only log, so neither the dialog nor the timer starts and
                // the intro layout stays on screen.
                Dlog.e("통신에러")
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 버전 비교후 다를경우 업데이트 요청 팝업 부분
     * @param updateContent
     * @param app_market_uri
     */
    private fun showUpdateDialog(updateContent: String?, app_market_uri: String) {
        // Null, empty text and the literal text "null", which is how a JSON null can come back
        // from getString, all fall back to the default message.
        val app_update = (
                if (updateContent == null || updateContent == "" || updateContent == "null")
                    "현재 이전 버전 APP을 사용하고 계십니다.\n최신 버전으로 업데이트 하시겠습니까?"
                else
                    updateContent
                )

        val dialog_update: AlertDialog.Builder = AlertDialog.Builder(this)
        // With setCancelable(false), Back or a touch outside cannot dismiss the dialog, so the
        // user must pick one of the two buttons.
        dialog_update.setMessage(app_update)
            .setCancelable(false)
            .setPositiveButton(
                getText(R.string.app_update)
            ) { dialog, id ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app_market_uri))
                startActivity(intent)
                // The dialog is gone once the store opens, so the intro closes rather than stay empty.
                finish()
            }

            .setNegativeButton(android.R.string.cancel
            ) { dialog, id ->
                // 강제 업데이트 여부 확인
                if (app_update_yn == "Y") {
                    // 강제업데이트시 업데이트 하지않으면 종료
                    Toast.makeText(this@IntroActivity, "업데이트 미진행시 앱을 이용하실수 없습니다." , Toast.LENGTH_SHORT).show()
                    // When the update is forced, declining closes the intro without ever reaching
                    // MainActivity.
                    finish()
                    dialog.cancel()
                } else {
                    // When the update is optional, declining goes straight to MainActivity,
                    // skipping both the timer and the ad.
                    goMain()
                    dialog.cancel()
                }
            }
        val alert: AlertDialog = dialog_update.create()
        alert.setTitle(getText(R.string.app_version_update))
        alert.setIcon(R.mipmap.ic_launcher)
        alert.show()
    }


    // 인트로 -> 메인이동.
    fun goMain() {
        // finish removes the intro from the back stack, so pressing Back in MainActivity does not
        // return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Counter를 만들고 관련 타이머를 시작합니다. */
    private fun createTimer(seconds: Long) {
        // The total time is seconds * 1000 ms with a tick every 1000 ms, so 3 seconds gives 3000
        // ms.
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The value rounds up to whole seconds: with 2400 ms left, 2400 / 1000 + 1 = 3.
                secondsRemaining = millisUntilFinished / 1000 + 1
            }

            override fun onFinish() {
                secondsRemaining = 0

                // 광고를 보여줘야합니다.
                val application = application as? MyApplication
                // The safe cast yields null instead of throwing when the application object is not
                // a MyApplication.
                if (application == null) {
                    Dlog.e("Failed to cast application to MyApplication.")
                    goMain()  // 캐스팅 실패시에도 메인으로 이동
                    return
                }
                // Show the app open ad.
                application.showAdIfAvailable(
                    this@IntroActivity,
                    object : MyApplication.OnShowAdCompleteListener {
                        // goMain runs only from this callback, so opening MainActivity depends on
                        // MyApplication invoking onShowAdComplete.
                        override fun onShowAdComplete() {
                            goMain()
                        }
                    })
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        // Cancelling the timer stops a pending onFinish from starting MainActivity after the intro
        // has been destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * 현재 시스템 언어가 한국어(ko)인지 확인합니다.
     * @return 한국어 시스템이면 true, 아니면 false
     */
    private fun isKoreanLanguage(): Boolean {
        // Only the language code of the primary locale is compared, so both ko and ko-KR count as
        // Korean and the region is ignored.
        val currentLocale = resources.configuration.locales[0]
        return Locale.KOREAN.language == currentLocale.language
    }

    /**
     * 다국어(영어 등) 시스템에서 접근 시 표시될 다이얼로그를 띄웁니다.
     */
    private fun showLanguageErrorDialog() {
        // The dialog cannot be cancelled, and its only button finishes the activity.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Only Korea service app")
        builder.setMessage("The web links provided in this app are only available in Korea. They cannot be used when accessed from other countries. Close the app.")
        builder.setPositiveButton("OK") { _, _ ->
            // 확인 버튼 클릭 시 액티비티 종료
            finish()
        }
        builder.setCancelable(false)
        builder.show()
    }

}
