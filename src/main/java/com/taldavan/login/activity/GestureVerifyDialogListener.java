/*
 * Handles the buttons of the login-password dialog on the gesture screen: type 0 checks the typed
 * password, and every type closes the dialog.
 */
package com.taldavan.login.activity;

import com.taldavan.view.CustomDialog;

/**
 * 类描述：输入登录密码对话框的按钮回调<br>
 */
class GestureVerifyDialogListener implements CustomDialog.DialogListener {
    final GestureVerifyActivity verifyActivity;
    GestureVerifyDialogListener(GestureVerifyActivity activity){
        verifyActivity = activity;
    }
    @Override
    public void onConfirm(int type) {
        switch (type) {
            case 0:// 确认密码
                verifyActivity.checkPassword();
                break;

            default:
                break;
        }
        // Runs after the switch for every type, so the dialog closes both after confirming and
        // after any other button.
        verifyActivity.dialog.dismiss();
    }
}
