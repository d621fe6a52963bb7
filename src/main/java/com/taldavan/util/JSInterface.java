/*
 * Methods exposed to page JavaScript in a WebView. Each one starts an app action from the stored
 * context: calling the hotline through HomeManager, opening a mail chooser for a fixed address,
 * sharing, or opening AttentionActivity. On API 17 and later, pages can call only methods marked
 * JavascriptInterface.
 */
package com.taldavan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.taldavan.home.AttentionActivity;
import com.taldavan.home.HomeManager;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.more.ShareFriendsActivity;
import com.taldavan.persistence.log.Logger;

public class JSInterface {
	
	private Context mContext;
	
	public JSInterface(Context context){
		mContext = context;
	}

	@JavascriptInterface
	public void call(){
		HomeManager.getInstance().callHotline(mContext);
	}
	
	@JavascriptInterface
	public void mailto(){
		Uri uri = Uri.parse("mailto:service@mail.example");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		// The chooser lets the user pick which mail app handles the mailto intent, rather than
		// using a single default.
		mContext.startActivity(Intent.createChooser(it, "请选择邮件类应用"));
	}
	
	@JavascriptInterface
	public void toshare(){
		Logger.info("B_MORE", "JSInterface -> toshare");
		// Logged-out users are sent to LoginActivity with the extra DESTINATION set to
		// DESTINATION_SHARE, instead of going to the share screen.
		if (!LoginManager.isLogged()) {
			Logger.info("B_MORE", "JSInterface -> toshare not logged");
			Intent intent = new Intent(mContext,LoginActivity.class);
			intent.putExtra("DESTINATION", "DESTINATION_SHARE");
			mContext.startActivity(intent);
		} else {
			Intent shareIntent = new Intent(mContext, ShareFriendsActivity.class);
			mContext.startActivity(shareIntent);
		}
	}
	
	@JavascriptInterface
	public void attentionGZH(){
		Intent attentionIntent = new Intent(mContext, AttentionActivity.class);
		mContext.startActivity(attentionIntent);
	}
}
