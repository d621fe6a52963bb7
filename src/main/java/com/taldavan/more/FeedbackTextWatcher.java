/*
 * Enables the feedback submit button only while the text contains something other than whitespace.
 */
package com.taldavan.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 反馈内容为空时提交按钮不可用
 */
class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because the text is trimmed first, input such as "   " leaves the button disabled.
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
