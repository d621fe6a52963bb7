/*
 * Clickable span on the login screen that opens RegisterActivity, passing the login activity's
 * destination under the DESTINATION extra, and colors its text with the main color.
 */
package com.taldavan.login.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;

/**
 * 登录页-立即注册文字点击事件
 */
class LoginRegisterSpan extends ClickableSpan {

    final LoginActivity loginActivity;

    LoginRegisterSpan(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        Logger.info("B_LOGIN", "LoginActivity -> click register at once");
        Intent intent = new Intent(loginActivity, RegisterActivity.class);
        intent.putExtra("DESTINATION", loginActivity.destination);
        loginActivity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so this span sets only the color and adds no underline.
        ds.setColor(loginActivity.getResources().getColor(R.color.main_color));
    }
}
