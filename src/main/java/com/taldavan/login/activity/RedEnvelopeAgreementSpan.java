/*
 * A clickable span that draws the red-envelope agreement text in the app's main colour.
 */
package com.taldavan.login.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;

/**
 * 类描述：协议文字着色，点击事件<br>
 */
class RedEnvelopeAgreementSpan extends ClickableSpan {
    final GetRedEnvelopeActivity redEnvelopeActivity;
    RedEnvelopeAgreementSpan(GetRedEnvelopeActivity activity){
        redEnvelopeActivity = activity;
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call the superclass, so the default link colour and underline are not applied;
        // only the main colour is set.
        ds.setColor(redEnvelopeActivity.getResources().getColor(R.color.main_color));
    }

}
