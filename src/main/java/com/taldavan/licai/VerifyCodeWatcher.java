/*
 * After every edit, enables the left button of BuyProductActivity's verify dialog only once the
 * typed code is long enough, and disables it again when the code gets shorter.
 */
package com.taldavan.licai;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeWatcher implements TextWatcher {
    final BuyProductActivity activity;

    VerifyCodeWatcher(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The required length depends on selectedBank: 4 characters without one, 6 with one. For
        // example, a 5-character code enables the button only when no bank is selected.
        if (this.activity.selectedBank == null) {
            if (s.length() < 4) {
                this.activity.verifyDialog.setLeftEnabled(this.activity.resources, false);
            } else {
                this.activity.verifyDialog.setLeftEnabled(this.activity.resources, true);
            }
        } else if (s.length() < 6) {
            this.activity.verifyDialog.setLeftEnabled(this.activity.resources, false);
        } else {
            this.activity.verifyDialog.setLeftEnabled(this.activity.resources, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
