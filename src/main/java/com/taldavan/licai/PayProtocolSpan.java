/*
 * A clickable span for the pay agreement in BuyProductActivity. A click opens AgreementActivity
 * with the pay agreement page under the LoginManager domain and a fixed title. The span text is
 * drawn in light_blue.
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

class PayProtocolSpan extends ClickableSpan {
    final BuyProductActivity activity;

    PayProtocolSpan(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Logger.info("B_LOGIN", "BuyProductActivity -> click pay protocol");
        Intent intent = new Intent(this.activity, AgreementActivity.class);
        // The path is appended directly, so the domain string has to end with a slash.
        intent.putExtra("weburl", LoginManager.getDomain() + "micro2.0/agreement/pay?type=android");
        intent.putExtra("title", "支付协议");
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.activity.getResources().getColor(R.color.light_blue));
    }
}
