package com.brivavel.main.app

import android.os.Bundle
import com.brivavel.main.app.databinding.ActivityMainWebView2Binding
import com.brivavel.main.app.databinding.ActivityMainWebView3Binding

/**
 * Web view 2 on a layout that adds pull to refresh: the layout holds every view that
 * ActivityMainWebView2Binding binds, so web view 2's code runs on it as it is.
 */
class MainWebViewActivity3 : MainWebViewActivity2({ ActivityMainWebView2Binding.bind(ActivityMainWebView3Binding.inflate(it).root) }) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 당겨서 새로고침
        val refreshLayout = ActivityMainWebView3Binding.bind(binding.root).refreshLayout
        refreshLayout.setOnRefreshListener {
            binding.webView.reload()
            refreshLayout.isRefreshing = false
        }
    }
}
