/*
 * Clickable span on the result screen's contact line: a tap logs the click and asks HomeManager to
 * call the hotline from the owning BuyResultActivity. Its drawing only sets a light blue text
 * color.
 */
package com.taldavan.licai;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;
import com.taldavan.home.HomeManager;
import com.taldavan.persistence.log.Logger;

class ContactServiceSpan extends ClickableSpan {

    final BuyResultActivity activity;

    ContactServiceSpan(BuyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.info("B_LICAI", "BuyResultActivity -> click contact service");
        HomeManager.getInstance().callHotline(activity);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // super is not called, so ClickableSpan's default underline and link color are never
        // applied; only this color is.
        paint.setColor(activity.getResources().getColor(R.color.light_blue));
    }
}
