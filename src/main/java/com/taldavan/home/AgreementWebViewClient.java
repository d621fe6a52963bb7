/*
 * Keeps navigation inside the agreement WebView. Every link the page follows is loaded into the
 * same view, and returning true stops the default handling.
 */
package com.taldavan.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebViewClient extends WebViewClient
{
    final AgreementActivity activity;

    AgreementWebViewClient(AgreementActivity agreementActivity)
    {
        activity = agreementActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
