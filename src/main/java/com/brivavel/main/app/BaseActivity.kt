package com.brivavel.main.app

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding

/**
 * Subclasses pass their binding's inflate function; the binding is created once in onCreate and
 * can only be set here.
 */
abstract class BaseActivity<B : ViewBinding>(
    private val inflate: (LayoutInflater) -> B
) : AppCompatActivity() {

    // 서브 클래스에서 접근 가능한 로컬 binding 변수
    protected lateinit var binding: B
        /**
         * Reading binding before onCreate runs throws UninitializedPropertyAccessException because
         * it is lateinit.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1. Edge-to-edge 먼저 선언
        enableEdgeToEdge()

        // 2. View 바인딩 초기화 및 연결
        binding = inflate(layoutInflater)
        // The binding must exist before setupSystemBars, which attaches the inset listener to
        // binding.root.
        setContentView(binding.root)

        // 3. 시스템 바 설정
        setupSystemBars()
    }


    private fun setupSystemBars() {
        // 상태바 배경색 설정
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)

        // 상태바 대비 조절
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Passing the flag as both value and mask changes only the light-status-bar bit and
            // leaves other appearance flags as they are.
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // Below API 30 the flag is added to the edge-to-edge layout flags already set.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // 4. Inset 패딩 적용
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Edge-to-edge draws content under the system bars, so the root is padded by their
            // insets; each dispatch overwrites any earlier padding.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
    }
}
