/*
 * Handles a button press on the gesture-prompt dialog that MReceiver shows. Index 1 opens
 * SetGestureActivity from the current activity, and any other index does nothing. In each case it
 * then dismisses the dialog stored on the receiver.
 */
package com.taldavan.service;

import android.app.Activity;
import android.content.Intent;

import com.taldavan.SuperActivity;
import com.taldavan.login.activity.SetGestureActivity;
import com.taldavan.view.CustomDialog;

class GestureDialogCallback implements CustomDialog.DialogListener{

	final MReceiver receiver;
	
	GestureDialogCallback(MReceiver receiver){
		this.receiver = receiver;
	}
	@Override
	public void onConfirm(int which) {
		switch (which) {
		case 1:
			Activity activity = SuperActivity.getCurrentActivity();
			Intent intent = new Intent(activity, SetGestureActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
		receiver.dialog.dismiss();
	}

}
