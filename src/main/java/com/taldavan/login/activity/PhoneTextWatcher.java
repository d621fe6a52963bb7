/*
 * Keeps the register screen's next button enabled only while the phone field holds at least one
 * character.
 */
package com.taldavan.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

    final RegisterActivity registerActivity;

    PhoneTextWatcher(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No trimming is done, so a field holding only spaces still enables the button.
        registerActivity.nextButton.setEnabled(s.length() != 0);
    }

}
