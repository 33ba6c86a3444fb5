/*
 * Shows the page named by the "weburl" intent extra in a WebView with JavaScript on and caching
 * off. The progress bar is hidden once a page finishes, and the activity closes itself when either
 * of two fixed site URLs is loaded.
 */
package com.ralnerio.meiriyiwen.activitys

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.databinding.ActivityCusWebBinding

class CusWebActivity : AppCompatActivity() {
    lateinit var binding: ActivityCusWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCusWebBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        binding.rlExit.setOnClickListener(
            View.OnClickListener { finish() })

        val weburl = getIntent().getStringExtra("weburl")

        // onLoadResource fires for every resource, so an exact match on any loaded URL, not only
        // the main page, ends the activity.
        binding.webCus.setWebViewClient(object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                // 回到站点首页或登录页时关闭页面
                if (url == "https://video-portal.example/" || url == "https://video-portal.example/login.php") {
                    finish()
                }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                binding.pbLoad.setVisibility(View.GONE)

            }
        })
        val webSettings = binding.webCus.getSettings()
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setJavaScriptEnabled(true)
        // The caller must supply the "weburl" extra; without it the !! throws.
        binding.webCus.loadUrl(weburl!!)
    }
}
