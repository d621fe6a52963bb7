/*
 * Re-checks the ChangePwdActivity inputs after every edit and enables the change-password button
 * only when the fields that the current changePwdType needs are long enough.
 */
package com.taldavan.assets.activity.securitycenter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入,短信类型，都要求输入验证码，用于判断修改密码按钮enabled
 * 
 */
class PwdInputWatcher implements TextWatcher {

	private final ChangePwdActivity activity;
	
	PwdInputWatcher(ChangePwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// New and confirmation passwords both need at least six characters for every type. For
		// example, 6 and 5 characters keep the button disabled.
		if (activity.newPwdInput.length() >= 6 && activity.confirmPwdInput.length() >= 6) {
			if ("FORGOT_LOGIN_PWD".equals(activity.changePwdType) 
					|| "FORGOT_PAY_PWD".equals(activity.changePwdType)) {
				// Both reset types need an auth code of at least four characters instead of an old
				// password.
				if (activity.authCodeInput.length() < 4) {
					activity.changePwdButton.setEnabled(false);
					return;
				}
			} else if (!"SET_PAY_PWD".equals(activity.changePwdType) 
					&& activity.oldPwdInput.length() < 6) {
				activity.changePwdButton.setEnabled(false);
				return;
			}
			activity.changePwdButton.setEnabled(true);
		} else {
			activity.changePwdButton.setEnabled(false);
		}
	}

}
