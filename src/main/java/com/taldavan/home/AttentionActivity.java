/*
 * Shows a QR code image and lets the user save it to external storage. A long press, handled by
 * AttentionLongClickListener, calls showSaveDialog. Tapping the dialog's save button reaches
 * onClick, which calls saveImage to dismiss the dialog, create SAVE_DIR and start a SaveImageTask
 * on a new thread. That task reports back through resultHandler, an AttentionHandler that shows a
 * toast. The header's cancel area closes the screen.
 */
package com.taldavan.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AttentionActivity extends SuperActivity implements View.OnClickListener
{
    /**
     * Created as a field initializer, so it exists before initViews attaches it to the image.
     */
    private View.OnLongClickListener longClickListener = new AttentionLongClickListener(this);
    private TextView titleView;
    private LinearLayout cancelLayout;
    private ImageView qrCodeImage;
    private Dialog saveDialog;
    private LinearLayout saveButton;
    /**
     * Shared with SaveImageTask, which writes the file here, and with AttentionHandler, which
     * names it in the success toast. It ends with a slash so the message text can append it
     * directly.
     */
    static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/taldavan/images/";
    /**
     * A Handler built with no Looper argument binds to the thread constructing the activity.
     * Messages sent from the worker thread are therefore handled on that thread.
     */
    Handler resultHandler = new AttentionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        Logger.info("B_HOME", "AttentionActivity -> onCreate");
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_attention);
        initViews();
    }

    private void initViews()
    {
        cancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
        cancelLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.attention_taldavan));

        qrCodeImage = (ImageView) findViewById(R.id.two_code_img);
        qrCodeImage.setOnLongClickListener(longClickListener);
    }

    @SuppressLint("InflateParams")
    final void showSaveDialog()
    {
        if (null == saveDialog)
        {
            saveDialog = new Dialog(this, R.style.dialogStyle);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.save_to_phone, null);
            saveButton = (LinearLayout) view.findViewById(R.id.save_to_phone_btn);
            saveButton.setOnClickListener(this);

            saveDialog.setContentView(view);
        }

        saveDialog.show();
    }

    private void saveImage()
    {
        if (null != saveDialog && saveDialog.isShowing())
        {
            saveDialog.dismiss();
        }

        File dir = new File(SAVE_DIR);
        if (!dir.exists())
        {
            // mkdirs also creates missing parent folders. Its result is not checked; if the folder
            // cannot be made, the task's FileOutputStream throws FileNotFoundException and the
            // failure toast appears.
            dir.mkdirs();
        }

        // Decoding and writing run off the main thread. The outcome comes back only as a message
        // to resultHandler.
        Thread fileThread = new Thread(new SaveImageTask(this));
        fileThread.start();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("Attention");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("Attention");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.common_head_cancle:
                Logger.info("B_HOME", "AttentionActivity -> click goback");
                finish();
                break;
            case R.id.save_to_phone_btn:
                Logger.info("B_HOME", "AttentionActivity -> click save to phone");
                saveImage();
                break;
            default:
                break;
        }
    }
}
