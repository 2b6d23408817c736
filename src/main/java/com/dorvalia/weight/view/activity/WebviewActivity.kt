/*
 * Shows a web page in a WebView under a title bar. The title and URL come from the launching
 * intent's "title" and "web_url" extras, and the back icon finishes the activity.
 */
package com.dorvalia.weight.view.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvalia.weight.R

class WebviewActivity : AppCompatActivity() {

    /**
     * These views are found lazily, so they must not be touched before setContentView runs in
     * onCreate.
     */
    private val ivBack: ImageView by lazy { findViewById(R.id.ivBack) }
    private val tvNormalTitle: TextView by lazy { findViewById(R.id.tvNormalTitle) }
    private val webview: WebView by lazy { findViewById(R.id.webview) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val title = intent?.getStringExtra("title")
        val webUrl = intent?.getStringExtra("web_url")
        tvNormalTitle.text = title
        // If the web_url extra is absent, toString() turns null into the text "null", and that
        // text is passed to loadUrl.
        webview.loadUrl(webUrl.toString())
        ivBack.setOnClickListener { finish() }
    }
}
