/*
 * Displays a web page whose URL and title arrive in a Bundle under Constant.IntentKeys.BUNDLE. A
 * loading dialog opens before setup and closes on the first progress callback. The WebView runs
 * JavaScript with DOM storage, keeps every followed link inside itself, and asks the user through
 * a dialog when an SSL error occurs. The back icon calls back().
 */
package com.dorvalia.weight.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;

public class ActivityWebView extends BaseActivity{
    private TextView tvNormalTitle;
    private WebView wbReport;
    private ImageView ivBack;
    private String loadUrl, title;
    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        wbReport = findViewById(R.id.wbReport);
        ivBack = findViewById(R.id.ivBack);

        // Shown before the page starts loading; the WebChromeClient below dismisses it.
        DialogUtil.showLoading(this);
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if(bundle != null) {
            loadUrl = bundle.getString(Constant.IntentKeys.WEB_URL);
            title = bundle.getString(Constant.IntentKeys.TITLE);
            tvNormalTitle.setText(title);
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_str2));
            back();
        }
        wbReport.getSettings().setJavaScriptEnabled(true);
        wbReport.getSettings().setDomStorageEnabled(true);
        // 加载进度条
        wbReport.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Dismisses on any progress value, so the dialog closes at the first report rather
                // than at 100; every later report calls this again.
                DialogUtil.dismissLoading();
            }
        });
        wbReport.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps navigation inside
                // this WebView instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
                // Each SSL error opens a new dialog. The request stays held on mHandler until one
                // of the paths below calls cancel().
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebView.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton(getResources().getString(R.string.btn_positive_str3), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.cancel();// 证书无效时不加载该页面
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.btn_negative_str1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.cancel();// 表示挂起连接，为默认方式
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-up of Back is consumed: it cancels the request and closes
                        // the dialog. The key-down and all other keys return false and get default
                        // handling.
                        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            mHandler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                builder.create().show();
            }
        });

        WebSettings webSettings = wbReport.getSettings();
        webSettings.setBlockNetworkImage(false);
        // Lets HTTPS pages load HTTP subresources; with setBlockNetworkImage(false), network
        // images are fetched as well.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // All settings above are applied before this call, so the first load already uses them.
        wbReport.loadUrl(loadUrl);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
