package com.taldavan.licai;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;

/**
 * Colors the second 安全卡 with main_color. super is not called, so the default link underline
 * is not applied.
 */
class SecondSafeCardSpan extends ClickableSpan {
    final NewUserPromptActivity activity;

    SecondSafeCardSpan(NewUserPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.activity.getResources().getColor(R.color.main_color));
    }
}
