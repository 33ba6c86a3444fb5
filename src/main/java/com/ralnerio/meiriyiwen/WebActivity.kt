/*
 * Shows one of two fixed text pages chosen by the int extra "yhxy": 1 selects the privacy title
 * and text, and any other value, including a missing extra, selects the agreement ones.
 */
package com.ralnerio.meiriyiwen

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The user agreement ("yhxy" = 0) or the privacy note ("yhxy" = 1), opened from WoFragment.
 */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val privacy = intent.getIntExtra("yhxy", 0) == 1
        // Title and body are chosen by the same flag, so they always match.
        findViewById<TextView>(R.id.tv_title).setText(if (privacy) R.string.wen_privacy_title else R.string.userservice)
        findViewById<TextView>(R.id.tv_body).setText(if (privacy) R.string.wen_privacy else R.string.wen_agreement)
    }
}
