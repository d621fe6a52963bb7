/*
 * Shows whether a gesture password is stored and forwards each change to another screen: setting
 * one goes to SetGestureActivity, while turning it off or editing it first goes through
 * GestureVerifyActivity with a destination tag. The activity keeps no gesture state of its own. It
 * reads LoginManager.loadGesture() on every resume and every switch click, so the stored gesture
 * is the single source of truth.
 */
package com.taldavan.assets.activity.securitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.GestureVerifyActivity;
import com.taldavan.login.activity.SetGestureActivity;
import com.taldavan.persistence.log.Logger;

/**
 * 手势密码管理页面：开关手势密码、修改手势密码
 */
public class GestureCenterActivity extends SuperActivity implements View.OnClickListener {

	private Switch gestureSwitch;
	private LinearLayout editGestureColumn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_center);

		findViewById(R.id.common_head_cancle).setOnClickListener(this);
		((TextView) findViewById(R.id.common_head_title)).setText("手势密码");
		gestureSwitch = (Switch) findViewById(R.id.gesture_switch_btn);
		// A click listener is used rather than a checked-change listener, so the code reacts to
		// the tap and never to setChecked calls made in onResume.
		gestureSwitch.setOnClickListener(this);
		editGestureColumn = (LinearLayout) findViewById(R.id.edit_gesture_pwd);
		editGestureColumn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置、关闭、修改都在别的页面完成，回来时按存储的手势刷新
		boolean hasGesture = !TextUtils.isEmpty(LoginManager.loadGesture());
		// This also undoes the visual flip the switch makes on tap if the user backs out of the
		// other screen without changing anything.
		gestureSwitch.setChecked(hasGesture);
		editGestureColumn.setVisibility(hasGesture ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesture_switch_btn: // 开关 click
			Logger.info("B_ASSET", "GestureCenterActivity -> click gesture switch");
			// The decision comes from the stored gesture, not from the switch's checked state: no
			// gesture means set one, an existing gesture means verify before closing it.
			if (TextUtils.isEmpty(LoginManager.loadGesture())) {
				startActivity(new Intent(this, SetGestureActivity.class));
			} else {
				startVerify("DESTINATION_CLOSE_GESTURE");
			}
			break;
		case R.id.edit_gesture_pwd: // 修改手势密码 click
			Logger.info("B_ASSET", "GestureCenterActivity -> click edit gesture");
			startVerify("DESTINATION_EDIT_GESTURE");
			break;
		case R.id.common_head_cancle: // 取消 click
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The tag is passed as the "DESTINATION" extra, so GestureVerifyActivity receives the same key
	 * whether the user is closing or editing the gesture.
	 */
	private void startVerify(String destination) {
		Intent intent = new Intent(this, GestureVerifyActivity.class);
		intent.putExtra("DESTINATION", destination);
		startActivity(intent);
	}
}
