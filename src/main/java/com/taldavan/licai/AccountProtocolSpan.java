/*
 * Clickable span for the account service agreement text: a click opens AgreementActivity on the
 * agreement page under the LoginManager domain, with a fixed title. The text is drawn light blue.
 */
package com.taldavan.licai;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;
import com.taldavan.home.AgreementActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;

/*
 * 账户服务协议
 */
class AccountProtocolSpan extends ClickableSpan {
	final BuyProductActivity activity;

	AccountProtocolSpan(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onClick(View widget) {
		Logger.info( "B_LOGIN", "BuyProductActivity -> click account protocol" );
		Intent agreement = new Intent( activity, AgreementActivity.class );
		// The path is joined with no separator, so the domain must end in a slash for the URL to
		// be well formed.
		agreement.putExtra( "weburl", LoginManager.getDomain() + "micro2.0/agreement/account?type=android" );
		agreement.putExtra( "title", "账户服务协议" );
		activity.startActivity( agreement );
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Because this override does not call super, ClickableSpan's default underline and link
		// color are not applied; only this color is set.
		ds.setColor( activity.getResources().getColor( R.color.light_blue ) );
	}
}
