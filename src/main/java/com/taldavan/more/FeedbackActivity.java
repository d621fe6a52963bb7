/*
 * Screen where the signed-in user types feedback and submits it. The edit box feeds a
 * FeedbackTextWatcher built with this activity, and the submit button starts disabled. Submitting
 * shows a non-cancelable loading dialog and sends the user id and the text to
 * AssetsManager.submitFeedback, with a FeedbackCallback for this activity. onResume and onPause
 * bracket the page with analytics start and end calls.
 */
package com.taldavan.more;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.MFragmentDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 让我们说两句
 */
public class FeedbackActivity extends SuperActivity implements OnClickListener {

    private LinearLayout backButton;
    private TextView titleView;

    /**
     * These are package-private, so same-package classes that hold this activity, such as the
     * watcher and the callback, can reach the input, the button and the dialog.
     */
    EditText feedbackEdit;
    Button submitButton;
    MFragmentDialog loadingDialog;

    private TextWatcher textWatcher = new FeedbackTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_MORE", "FeedbackActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 使用页面的地方调用此方法
        MobclickAgent.onPageStart("Feedback");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 使用页面的地方调用此方法
        MobclickAgent.onPageEnd("Feedback");
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.feedback));
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        feedbackEdit.addTextChangedListener(textWatcher);
        submitButton = (Button) findViewById(R.id.feedback_btn);
        // Nothing in this class turns the button back on; enabling it is left to code outside this
        // class.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
    }

    private void submitFeedback() {
        // The dialog is built once and reused on later submissions. Because it is non-cancelable,
        // the back key cannot close it, and it stays up until it is dismissed in code.
        if (loadingDialog == null) {
            loadingDialog = new MFragmentDialog();
            loadingDialog.setCancelable(false);
            loadingDialog.setShowLoading(true);
        }
        loadingDialog.show(getFragmentManager(), "");
        // The text is sent exactly as typed, without trimming.
        AssetsManager.getInstance()
                .submitFeedback(LoginManager.getCurrentUser().getUserId(),
                feedbackEdit.getText().toString(),
                new FeedbackCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_MORE", "FeedbackActivity -> click goback");
                finish();
                break;

            case R.id.feedback_btn:
                Logger.info("B_MORE", "FeedbackActivity -> click feedback");
                submitFeedback();

            default:
                break;
        }
    }

}
