/*
 * Re-evaluates the ID field on every edit: under 15 characters the check is reset and the confirm
 * button disabled, otherwise the activity's own ID check runs.
 */
package com.taldavan.licai;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Drives the ID error text, the confirm button and idNoValid from the length of the ID field.
 */
class IdNumberWatcher implements TextWatcher {

    final BuyProductActivity activity;

    IdNumberWatcher(BuyProductActivity activity) {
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
        // Lengths 16 and 17 also reach checkIdCard here; the strict 15-or-18 rule is only applied
        // by IdCardFocusListener when focus is lost.
        if (s.length() < 15) {
            activity.idErrorText.setVisibility(View.GONE);
            activity.confirmButton.setEnabled(false);
            activity.idNoValid = false;
        } else {
            activity.idNoValid = true;
            activity.checkIdCard(s);
        }
    }
}
