/*
 * Handles "forgot password" on the gesture-verify screen. It drops the gesture lock and hands the
 * account's mobile number, user id and the screen's destination to the change-password page in
 * forgot-login-password mode. It then closes the dialog and the verify activity.
 */
package com.taldavan.login.activity;

import android.content.Intent;
import android.view.View;

import com.taldavan.SuperActivity;
import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.persistence.log.Logger;

/**
 * 类描述：手势密码忘记密码<br>
 */
class ForgotPwdClickListener implements View.OnClickListener {
    final GestureVerifyActivity verifyActivity;

    ForgotPwdClickListener(GestureVerifyActivity activity){
        verifyActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // 转入忘记密码页
        Logger.info("B_LOGIN", "GestureVerifyActivity -> click forgot login pwd");
        // 设置不再验证手势密码
        SuperActivity.setGestureLocked(false);
        // The extras come from the verify activity's account and destination. PHONE_NUMBER and
        // pre_user_id both read from account, so it must be set before this click.
        Intent intent = new Intent(verifyActivity, ChangePwdActivity.class);
        intent.putExtra("PHONE_NUMBER", verifyActivity.account.getMobile());
        intent.putExtra("CHANGE_PWD_TYPE", "FORGOT_LOGIN_PWD");
        intent.putExtra("DESTINATION", verifyActivity.destination);
        intent.putExtra("pre_user_id", verifyActivity.account.getUserId());
        verifyActivity.startActivity(intent);
        // The new page is started before this activity finishes, so the user lands on the password
        // reset rather than going back.
        verifyActivity.dialog.dismiss();
        verifyActivity.finish();
    }
}
