/*
 * When the ID number field loses focus, a length other than 15 or 18 characters shows the
 * activity's ID error text; otherwise the text goes to activity.checkIdCard.
 */
package com.taldavan.licai;

import android.view.View;

import com.taldavan.R;

class IdCardFocusListener implements View.OnFocusChangeListener {

    final BuyProductActivity activity;

    IdCardFocusListener(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only acts for the buy_id view, and only when it loses focus, so typing never triggers
        // this length check.
        if (view.getId() == R.id.buy_id) {
            if (!hasFocus) {
                if (activity.idInput.length() != 15 && activity.idInput.length() != 18) {
                    activity.idErrorText.setVisibility(View.VISIBLE);
                } else {
                    activity.checkIdCard(activity.idInput.getText());
                }
            }
        }
    }
}
