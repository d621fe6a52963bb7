/*
 * Broadcast receiver with two outcomes. The action com.taldavan.action.DIALOG_SET_GESTURE shows a
 * dialog asking the user to set a gesture. Any other non-null action starts MessageService. A null
 * intent or null action is only logged.
 */
package com.taldavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

public class MReceiver extends BroadcastReceiver{

	CustomDialog dialog;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			Logger.info("MReceiver", "onReceiver -> intent is null");
		} else {
			String action = intent.getAction();
			if (null == action) {
				Logger.info("MReceiver", "onReceiver -> action is null");
			} else {
				Logger.info("MReceiver", "onReceiver -> action is:"+ action);
				if (action.equals("com.taldavan.action.DIALOG_SET_GESTURE") ) {
					showGestureDialog(context);
				} else {
					Intent service = new Intent(context, MessageService.class);
					context.startService(service);
				}
			}
		}
	}
	private void showGestureDialog(Context context){
		// Each matching broadcast replaces this field, so GestureDialogCallback dismisses only the
		// most recent dialog.
		dialog = new CustomDialog(context);
		dialog.setTitleAndMessage("",context.getResources().getString(R.string.pls_set_gesture_for_account));
		// A system-alert window lets the dialog appear from a receiver context that has no
		// activity window of its own.
		dialog.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.hideCloseButton();
        dialog.setCancelable(false);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setLeftButton(context.getResources().getString(R.string.cancel));
        dialog.setRightButtonWithColor(context.getResources().getString(R.string.goto_set), context.getResources().getColor(R.color.main_color));
        // The callback receives this receiver, not the dialog, and reads the dialog field when a
        // button is pressed.
        dialog.setButtonClickListener(new GestureDialogCallback(this));
        dialog.show();
	}
}
