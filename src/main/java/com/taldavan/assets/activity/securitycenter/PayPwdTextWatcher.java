/*
 * Watches the pay-password input and enables the dialog's left button only once the text is at
 * least six characters long; the before-change and on-change callbacks do nothing.
 */
package com.taldavan.assets.activity.securitycenter;

import android.text.Editable;
import android.text.TextWatcher;

class PayPwdTextWatcher implements TextWatcher {
    final SecurityCenterActivity activity;
    
    PayPwdTextWatcher(SecurityCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 控制确定按钮状态
		if (s.length() < 6) {
			activity.payPwdDialog.setLeftEnabled(activity.resources,false);
		} else {
			activity.payPwdDialog.setLeftEnabled(activity.resources,true);
		}
	}

}
