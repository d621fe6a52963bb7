/*
 * Shows an HTML quick-pay page passed in the "content" extra inside a WebView with JavaScript
 * enabled. BankBuyWebViewClient receives this activity and passes redirect URLs to
 * handleRedirectUrl. That method decrypts the URL's query with DesCipher. For callbacks marked
 * source=android, it opens BankBuyResultActivity on failure, or BankBuyActivity with the order
 * text and phone number on success, then finishes.
 */
package com.taldavan.licai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.crypto.DesCipher;
import com.umeng.analytics.MobclickAgent;

/**
 * 快捷支付网页
 */
public class BankBuyWebActivity extends SuperActivity {

	/**
	 * 快捷支付的html字符串
	 */
	private String htmlContent = "";

	/**
	 * 手机号码
	 */
	private String phoneNumber = "";

	/**
	 * 加载网页的控件
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_LICAI", "BankBuyWebActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_buy_web);
		Intent intent = getIntent();
		Bundle bs = intent.getExtras();
		if (bs != null) {
			if (bs.containsKey("content")) {
				htmlContent = bs.getString("content");
			}
			if (bs.containsKey("PHONE_NUMBER")) {
				phoneNumber = bs.getString("PHONE_NUMBER");
			}
		}

		// Runs after the extras are read, because it loads htmlContent, which is empty when no
		// "content" extra came.
		initWebView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BankBuy");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BankBuy");
		MobclickAgent.onPause(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BankBuyWebViewClient(this));
		// The HTML is loaded as data with a null base URL, so relative links in it have no base to
		// resolve against.
		webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
	}

	/**
	 * 处理WebView重定向回来的URL
	 */
	void handleRedirectUrl(String url) {
		// URLs without "?" are ignored, and so are decrypted queries lacking source=android; in
		// both cases the page stays open.
		if (url.contains("?")) {
			String queryString = url.substring(url.indexOf("?") + 1);
			DesCipher des = new DesCipher("YOUR_DES_KEY");
			String hostReturnUrl = des.decrypt(queryString);
			// 只处理来自android的回调
			if (hostReturnUrl.contains("source=android")) {
				// A callback with neither flag=fail nor flag=success opens nothing but still
				// finishes the activity at the end.
				if (hostReturnUrl.contains("flag=fail")) {
					// 失败了
					// TODO 需要看看失败原因是啥
					startActivity(new Intent(this, BankBuyResultActivity.class));
				} else if (hostReturnUrl.contains("flag=success")) {
					// 成功了
					int start = hostReturnUrl.indexOf("orderNo=");
					// temp keeps everything after "orderNo=", including any later "&pid=…" part.
					// BankBuyActivity splits that part off. Example: "…orderNo=A1&pid=7" gives
					// "A1&pid=7".
					String temp = hostReturnUrl.substring(start + "orderNo=".length());
					Logger.info("B_LICAI", "BankBuyWebActivity -> temp:" + temp);
					// 跳转到输入验证码界面
					Intent intent = new Intent(this, BankBuyActivity.class);
					intent.putExtra("content", temp);
					intent.putExtra("PHONE_NUMBER", phoneNumber);
					startActivity(intent);
				}
				// Closes the web page for every android callback, so going back does not return to
				// the payment page.
				finish();
			}
		}
	}

}
