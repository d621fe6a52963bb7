/*
 * Loads a remote address or a page bundled with the app into a JavaScript-enabled WebView and
 * shows the page's own title in the header. The "weburl" extra takes priority over "localurl".
 * Scripts on the page can call into the app through a JSInterface object registered under the name
 * "app". Each onResume and onPause pair reports the page start and end to MobclickAgent.
 */
package com.taldavan.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.JSInterface;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页：extra "weburl" 为网址，"localurl" 为应用内页面（file:///android_asset/...），标题取页面的标题
 */
public class WebActivity extends SuperActivity implements OnClickListener {

    private LinearLayout backButton;
    private TextView titleView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_MORE", "WebActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Web");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Web");
        MobclickAgent.onPause(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach this object from JavaScript as window.app; it is registered before the first
        // loadUrl, so the first page already sees it.
        webView.addJavascriptInterface(new JSInterface(this), "app");
        webView.setWebViewClient(new WebViewClient());
        // The title follows whatever the loaded page reports, so it can change as the user
        // navigates inside the WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra("weburl");
        // "localurl" is read only when "weburl" is absent, so an intent that carries both loads
        // the remote address.
        if (url == null) {
            url = getIntent().getStringExtra("localurl");
        }
        Logger.info("B_MORE", "WebActivity -> load url:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_MORE", "WebActivity -> click goback");
                finish();
                break;

            default:
                break;
        }
    }

}
