/*
 * Re-evaluates the buy screen's submit button on every edit of a field it watches. Unlike
 * AmountWatcher, it parses nothing and leaves canSubmit as it is.
 */
package com.taldavan.licai;

import android.text.Editable;
import android.text.TextWatcher;

class RefreshWatcher implements TextWatcher {
    final BuyProductActivity activity;

    RefreshWatcher(BuyProductActivity activity) {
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

        activity.updateSubmitState();
    }
}
