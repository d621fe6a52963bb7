/*
 * Shows the user's referral page in a WebView and shares the same address as plain text. initViews
 * builds the URL from the domain, the referral path and the current user ID, loads it, and keeps
 * it in a field. The header's confirm slot is reused as a share button that sends share_content
 * followed by that URL through the system chooser. Because getCurrentUser() is read directly, a
 * logged-in user is needed. Each onResume and onPause pair reports the page start and end to
 * MobclickAgent.
 */
package com.taldavan.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.constants.AppConstants;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友：显示用户的推荐页面，右上角按钮通过系统的分享选择器分享
 */
public class ShareFriendsActivity extends SuperActivity implements OnClickListener {

    private LinearLayout backButton;
    private TextView titleView;
    private LinearLayout shareButton;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_MORE", "ShareFriendsActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friends);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start is reported before the session resume, and onPause mirrors this order, so
        // every page start has a matching end.
        MobclickAgent.onPageStart("ShareFriends");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShareFriends");
        MobclickAgent.onPause(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.share_title));
        shareButton = (LinearLayout) findViewById(R.id.common_head_confirm);
        // The confirm slot is made visible explicitly and given the share icon, so that it acts as
        // the share button on this screen.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.common_head_img_btn)).setImageResource(R.drawable.icon_share);
        // The URL is kept in a field because the share click appends the same address to the
        // shared text.
        url = LoginManager.getDomain() + AppConstants.RECOMMEND_PATH
                + LoginManager.getCurrentUser().getUserId();
        webView = (WebView) findViewById(R.id.share_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        Logger.info("B_MORE", "ShareFriendsActivity -> load url:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_MORE", "ShareFriendsActivity -> click goback");
                finish();
                break;

            case R.id.common_head_confirm:
                Logger.info("B_MORE", "ShareFriendsActivity -> click share");
                // ACTION_SEND with text/plain lets any app that accepts text take the share;
                // createChooser shows the picker on every tap.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content) + url);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
                break;

            default:
                break;
        }
    }

}
