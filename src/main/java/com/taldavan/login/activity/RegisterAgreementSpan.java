/*
 * Clickable span on the register screen that opens AgreementActivity with a web URL and a title
 * extra, and colors its text light blue.
 */
package com.taldavan.login.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;
import com.taldavan.home.AgreementActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;

/**
 * 注册-注册协议文字点击事件
 */
class RegisterAgreementSpan extends ClickableSpan {

    final RegisterActivity registerActivity;

    RegisterAgreementSpan(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(View widget) {
        Logger.info("B_LOGIN", "RegisterActivity -> click registration protocol");
        Intent intent = new Intent(registerActivity, AgreementActivity.class);
        // The path is appended straight onto the LoginManager domain, so the domain has to end
        // with a slash for the URL to join correctly.
        intent.putExtra("weburl", LoginManager.getDomain() + "micro2.0/agreement/register?type=android");
        intent.putExtra("title", "\u6ce8\u518c\u534f\u8bae");
        registerActivity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // As in the login span, super is not called, so no underline is set.
        ds.setColor(registerActivity.getResources().getColor(
                R.color.light_blue));
    }
}
