/*
 * On a long press of the QR image, vibrates for 50 milliseconds and opens the activity's save
 * dialog. Returning false tells Android the long click was not consumed.
 */
package com.taldavan.home;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import com.taldavan.persistence.log.Logger;

class AttentionLongClickListener implements View.OnLongClickListener
{
    final AttentionActivity activity;

    AttentionLongClickListener(AttentionActivity attentionActivity)
    {
        activity = attentionActivity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        Logger.info("B_HOME", "AttentionActivity -> two_code longclick");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        activity.showSaveDialog();
        return false;
    }
}
