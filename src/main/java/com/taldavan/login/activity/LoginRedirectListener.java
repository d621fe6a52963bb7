/*
 * Confirming the dialog shown after repeated gesture failures drops the gesture lock and opens the
 * login page. The screen's destination and the account's user id are carried along, then the
 * dialog and this activity close.
 */
package com.taldavan.login.activity;

import android.content.Intent;

import com.taldavan.SuperActivity;
import com.taldavan.view.CustomDialog;

/**
 * 类描述：输错5次之后跳转到登陆页<br>
 */
class LoginRedirectListener implements CustomDialog.DialogListener {
    final GestureVerifyActivity verifyActivity;
    LoginRedirectListener(GestureVerifyActivity activity){
        verifyActivity = activity;
    }
    @Override
    public void onConfirm(int type) {
        // The lock is cleared before LoginActivity starts, so the new page is not intercepted by
        // gesture verification.
        SuperActivity.setGestureLocked(false);
        Intent intent = new Intent(verifyActivity, LoginActivity.class);
        intent.putExtra("DESTINATION", verifyActivity.destination);
        intent.putExtra("pre_user_id", verifyActivity.account.getUserId());
        verifyActivity.startActivity(intent);
        verifyActivity.dialog.dismiss();
        verifyActivity.finish();
    }
}
