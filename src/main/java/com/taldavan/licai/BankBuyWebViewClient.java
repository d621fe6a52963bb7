/*
 * Watches the page loaded in BankBuyWebActivity. Each URL the page navigates to is first passed to
 * the activity's redirect handling. A load error opens BankBuyResultActivity marked as a network
 * failure and closes the web screen.
 */
package com.taldavan.licai;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BankBuyWebViewClient extends WebViewClient {
    final BankBuyWebActivity activity;

    BankBuyWebViewClient(BankBuyWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        this.activity.handleRedirectUrl(url);
        // Returns the default decision, so the WebView still loads the URL after the activity has
        // seen it.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intent intent = new Intent(this.activity, BankBuyResultActivity.class);
        intent.putExtra(BankBuyResultActivity.FAIL_REASON_EXTRA, BankBuyResultActivity.FAIL_REASON_NET);
        this.activity.startActivity(intent);
        this.activity.finish();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
