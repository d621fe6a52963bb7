/*
 * Shows a titled web page inside the app. onCreate reads the optional "weburl" and "title" extras.
 * initView then puts the title in the header, loads the URL into a WebView with JavaScript on and
 * AgreementWebViewClient attached, and wires the close button to finish the screen. The same title
 * also names the page for the analytics start and end calls in onResume and onPause.
 */
package com.taldavan.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

public class AgreementActivity extends SuperActivity
        implements View.OnClickListener
{
    private WebView webView;
    private TextView titleView;
    private Button closeButton;
    /**
     * Both stay empty until onCreate copies in the matching extras, so a missing key leaves an
     * empty URL and title rather than null.
     */
    private String url = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info("B_HOME", "AgreementActivity -> onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agreement);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle)
        {
            if (bundle.containsKey("weburl"))
            {
                url = bundle.getString("weburl");
            }

            if (bundle.containsKey("title"))
            {
                title = bundle.getString("title");
            }
        }

        // Runs after the extras are read, so the header and the WebView get the chosen title and
        // URL.
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The same title string is passed to onPageEnd in onPause, so the analytics page start and
        // end pair up.
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView()
    {
        titleView = (TextView) findViewById(R.id.agreement_title);
        titleView.setText(title);

        webView = (WebView) findViewById(R.id.agreement_webview);
        // The client is attached before loadUrl, so links the page follows are kept inside this
        // WebView from the first load.
        webView.setWebViewClient(new AgreementWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        Logger.info("B_HOME", "AgreementActivity -> initView url:" + url);
        webView.loadUrl(url);

        closeButton = (Button) findViewById(R.id.agreement_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.agreement_close:
                Logger.info("B_HOME", "AgreementActivity -> click close");
                finish();
                break;

            default:
                break;
        }
    }
}
