/*
 * Verifies the user's stored gesture and, on success, acts according to the DESTINATION extra.
 * onCreate reads that extra, makes sure a current user exists, and caches the saved gesture before
 * initViews builds the GestureController with gestureListener. Tapping "forgot gesture" opens a
 * password dialog. checkPassword shows a progress dialog and sends the typed password to
 * LoginManager.login with LoginPwdCheckCallback. Several fields are package-visible, and each
 * listener object is constructed with this activity. showFailureDialog and showPasswordDialog
 * share the single dialog field.
 */
package com.taldavan.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.home.MainActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.CustomDialog;
import com.taldavan.view.MFragmentDialog;
import com.taldavan.view.gesturepwd.GestureController;
import com.taldavan.view.gesturepwd.GestureEvents;
import com.umeng.analytics.MobclickAgent;

public class GestureVerifyActivity extends Activity implements OnClickListener{
    private FrameLayout gestureContainer;
    private TextView phoneNumberView;
    private LinearLayout forgetGestureView;
    TextView tipView;
	GestureController gesturePwdView;
    String savedGesture;
    UserInfo account;

	String destination;
	CustomDialog dialog;
    private MFragmentDialog progressDialog;
    /**
     * Starts at zero for each activity instance; nothing in this class resets it.
     */
    int failCount = 0;

    final void onVerifySuccess(boolean closeGestureFlag){
    	Logger.info("B_LOGIN", "GestureVerifyActivity -> verifySuccess");
		// The lock flag is cleared before any branch runs, so it is released even when the HOME
		// branch only finishes.
		SuperActivity.setGestureLocked(false);
    	// A null destination, meaning no extra was given, matches none of these checks and falls
    	// through to the MainActivity branch.
    	if("DESTINATION_CLOSE_GESTURE".equals(destination)){
    		LoginManager.clearGesture();
    	}else if("DESTINATION_EDIT_GESTURE".equals(destination)){
    		Intent intent = new Intent(GestureVerifyActivity.this, SetGestureActivity.class);
    		startActivity(intent);
    	}else if("DESTINATION_HOME_GESTURE".equals(destination)){
    		// Without the flag, HOME verification only finishes this activity, which uncovers
    		// whatever screen was below it.
    		if(closeGestureFlag){
    			LoginManager.clearGesture();
        		Intent intent = new Intent(GestureVerifyActivity.this, SetGestureActivity.class);
        		startActivity(intent);
    		}
    	}else{
    		Intent intent = new Intent(GestureVerifyActivity.this, MainActivity.class);
    		if(closeGestureFlag){
    			LoginManager.clearGesture();	
    	    	// When the gesture is being dropped, MainActivity gets fixed goFlag and appPage
    	    	// values; otherwise it receives this activity's own extras, DESTINATION included.
    	    	intent.putExtra("goFlag","3");
    	    	intent.putExtra("appPage","16");		
    		}else{
    			Bundle b = getIntent().getExtras();
    			if(b != null){
    				intent.putExtras(b);
    			}
    		}
    		startActivity(intent);		
    	}

    	// Runs after every branch, so this activity never stays open after a successful
    	// verification.
    	finish();   	
    }
	
	final void showFailureDialog(){
		dialog = new CustomDialog(GestureVerifyActivity.this);
		dialog.setTitleAndMessage(getResources().getString(R.string.gesture_failures), getResources().getString(R.string.gesture_err_limit));
		dialog.setLeftButton(getResources().getString(R.string.login_again));
		dialog.setButtonClickListener(new LoginRedirectListener(this));
		dialog.hideCloseButton();
		
		// Not cancelable and without a close button, the login-again button handled by
		// LoginRedirectListener is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void showPasswordDialog(){
		dialog = new CustomDialog(GestureVerifyActivity.this);
		dialog.setTitleAndMessage("验证登录密码", CommonUtils.maskNumber(account.getMobile()));
		dialog.hideMsgDivider();
		
		int hMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		int vMargin = getResources().getDimensionPixelSize(R.dimen.text_vertical_margin);
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setMessageMargins(hMargin, vMargin, hMargin, 0);
		// dialog turns the text field into the password entry area, with its right-hand text wired
		// to forgetClickListener below.
		dialog.initEditBoxWithRightText(false, false, true);
		dialog.setEditRightClickListener(forgetClickListener);
		dialog.setInputOptions(16, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getResources().getString(R.string.pls_enter_password));
		dialog.setInputBackground(R.drawable.round_rect_stroke_gray);
		dialog.addInputWatcher(passwordWatcher);
		dialog.setInputMargins(vMargin, vMargin, vMargin, vMargin);
		
		dialog.setLeftButtonWithColor(getResources().getString(R.string.custom_dialog_btn), R.drawable.custom_dialog_btn_selector_maincolor);
		dialog.setLeftEnabled(getResources(), false);
		
		dialog.setButtonClickListener(dialogListener);
		dialog.setCancelable(false);
		dialog.show();
	}
	
    final void checkPassword(){
		// The progress dialog is created once and reused on later checks, keeping the settings
		// made here.
		if(progressDialog == null){
			progressDialog = new MFragmentDialog();
			progressDialog.setCancelable(false);
			progressDialog.setShowProgress(true);
		}
		progressDialog.show(getFragmentManager(), "");
		
    	Logger.info("B_LOGIN", "GestureVerifyActivity -> checkPwd phoneNumber:" + account.getMobile());
    	// Reads from the shared dialog field, so it must still hold the password dialog and not
    	// the failure dialog.
    	LoginManager.getInstance().login(account.getMobile(), dialog.getInputText(), new LoginPwdCheckCallback(this));
    }
    
    /**
     * Initialized with the instance, before onCreate, so initViews can pass it straight to the
     * GestureController.
     */
    private GestureEvents.GestureListener gestureListener = new GestureVerifyListener(this);

    private CustomDialog.DialogListener dialogListener = new GestureVerifyDialogListener(this); 

	private OnClickListener forgetClickListener = new ForgotPwdClickListener(this);
	
	private TextWatcher passwordWatcher = new GestureVerifyWatcher(this);
	
	@Override
    public void onClick(View v) {
		switch(v.getId()){
		case R.id.forget_gesture:
			Logger.info("B_LOGIN", "GestureVerifyActivity -> click forgot gesture");
			showPasswordDialog();
			break;
		default:
			break;
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For home and launch entries, back sends the app to the launcher instead of closing
			// this screen, so verification cannot be skipped; other entries keep the default back
			// behaviour.
			if("DESTINATION_HOME_GESTURE".equals(destination)||"DESTINATION_LAUNCH_GESTURE".equals(destination)) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(startMain);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		
		loadIntentData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("GestureVerify");
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("GestureVerify");
        MobclickAgent.onPause(this);
	}
	
	private void loadIntentData() {
		Bundle b = this.getIntent().getExtras();
		if(b != null && b.containsKey("DESTINATION")){
			destination = b.getString("DESTINATION");
		}
		Logger.info("B_LOGIN", "GestureVerifyActivity -> entrance:" + destination);
		
		if(LoginManager.isLogged()){
			account = LoginManager.getCurrentUser();
		}else{
			// After autoLogin the current user is read again; account must be non-null because
			// initViews calls getMobile on it right away.
			LoginManager.getInstance().autoLogin();
			account = LoginManager.getCurrentUser();
		}
		
		// Read once at creation, so later changes to the stored gesture are not seen here.
		savedGesture = LoginManager.loadGesture();
	}
	
    private void initViews() {
		gestureContainer = (FrameLayout)findViewById(R.id.gesture_container);
		
        phoneNumberView = (TextView)findViewById(R.id.phone_number);
        
        phoneNumberView.setText(CommonUtils.maskNumber(account.getMobile()));

        tipView = (TextView) findViewById(R.id.tip);
        tipView.setVisibility(View.INVISIBLE);
                
        forgetGestureView = (LinearLayout)findViewById(R.id.forget_gesture);
        forgetGestureView.setOnClickListener(this);
        
        gesturePwdView = new GestureController(this, gestureListener);
        gesturePwdView.setContainer(gestureContainer);
    }
    
    @SuppressLint("NewApi") 
	final void dismissProgress(){
		// On API 12 and later, dismissAllowingStateLoss avoids an exception if the activity state
		// was already saved. Both branches expect checkPassword to have created progressDialog.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
			progressDialog.dismissAllowingStateLoss();
		} else {
			progressDialog.dismiss();
		}
	}
}
