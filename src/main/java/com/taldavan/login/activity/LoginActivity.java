/*
 * Logs a user in with phone number and password, then routes them to the screen named by the
 * DESTINATION extra. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so a "FINISH_LOGIN_ACTIVITY" event can close it while it exists. The login button
 * stays disabled until inputWatcher, attached to both fields, enables it. doLogin shows a progress
 * dialog and calls LoginManager.login with LoginResponseCallback, which receives this activity.
 * onLoginResponse then either applies the result or reports the error. The forgot-password link
 * passes destination and pre_user_id unchanged to RegisterActivity.
 */
package com.taldavan.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.index.LoginResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginActivity extends SuperActivity implements OnClickListener {
    EditText usernameInput, passwordInput;
    private TextView registerView, forgotPasswordView;
    Button loginButton;
    /**
     * An Integer, so null can mean the extra was absent; it is only forwarded when set.
     */
    private Integer preUserId;
    private LoginManager loginManager;
    /**
     * Created eagerly and reused for every login attempt; onLoginResponse dismisses it.
     */
    private MFragmentDialog progressDialog = new MFragmentDialog();
    
    /**
     * Defaults to an empty string, which matches none of the gesture destinations checked in
     * onKeyDown.
     */
    String destination = "";
    
    private TextWatcher inputWatcher = new LoginInputWatcher(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 监控/统计
    	Logger.info("B_LOGIN", "LoginActivity -> onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        // Must be balanced by the unregister in onDestroy, or the bus would keep a reference to
        // this finished activity.
        EventBus.getDefault().register(this);
        
        loadExtras();
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("Login");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Login");
        MobclickAgent.onPause(this);
    }
    
    private void loadExtras(){
    	// The manager is fetched here, so doLogin and onLoginResponse rely on loadExtras having
    	// run in onCreate.
    	this.loginManager = LoginManager.getInstance();
		Bundle b = this.getIntent().getExtras();
		if(b != null){
			if(b.containsKey("DESTINATION")){
				destination = b.getString("DESTINATION");
			}
			if(b.containsKey("pre_user_id")){
				preUserId = b.getInt("pre_user_id");
			}
		}
		
		Logger.info("B_LOGIN", "LoginActivity -> initData destination:" + destination);
    }
	
    private void initViews(){
    	registerView = (TextView)findViewById(R.id.tv_toregister);
    	
    	initRegisterLink();

		usernameInput = (EditText)findViewById(R.id.username_input);
        usernameInput.addTextChangedListener(inputWatcher);
        passwordInput = (EditText)findViewById(R.id.password_input);
        passwordInput.addTextChangedListener(inputWatcher);
        forgotPasswordView = (TextView)findViewById(R.id.forgot_password_text);
        forgotPasswordView.setOnClickListener(this);
        loginButton = (Button)findViewById(R.id.login_btn);
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
    }
    
    private void initRegisterLink() {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.i_want_tobe_member));
        // The span covers characters 10 to 14 of the resource text, so the string must be at least
        // 15 characters long or setSpan throws.
        spannableString.setSpan(new LoginRegisterSpan(this), 10, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerView.setText(spannableString);
        registerView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what delivers taps to the clickable span; the transparent
        // highlight on the line above hides the tap background.
        registerView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private void doLogin() {
    	// 登录动画处理
    	progressDialog.setShowProgress(true);
    	progressDialog.setCancelable(false);
		progressDialog.show(getFragmentManager(), "");
        
        // Both values are sent as typed, without trimming or validation here.
        String phoneNumber = usernameInput.getText().toString();
    	String password = passwordInput.getText().toString();

		loginManager.login(phoneNumber, password, new LoginResponseCallback(this));
    }
    
    void onLoginResponse(Response data) {
    	if(data.isSuccess()){
    		MobclickAgent.onEvent(this, "login");

    		// Assumes a successful response is a LoginResponse; any other type would throw
    		// ClassCastException.
    		loginManager.updateFromLogin((LoginResponse)data);
    		
    		// 安卓推送注册别名
        	PushAgent mPushAgent = PushAgent.getInstance(this);
        	loginManager.bindPushAlias(mPushAgent, null);

    		// preUserId may be null when the extra was absent, and destination may be empty.
    		loginManager.jumpToDestination(this, destination, preUserId);
    	}else{
    		CommonUtils.handleException(data);
    	}
    	
    	// Runs in both branches, so the progress dialog closes whether the login succeeded or
    	// failed.
    	progressDialog.dismiss();
    }
    
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.forgot_password_text:
                // 监控/统计
            	Logger.info("B_LOGIN", "LoginActivity -> click forgot pwd");

            	Intent i = new Intent(this, RegisterActivity.class);
            	// The DESTINATION and pre_user_id values are forwarded unchanged under the same
            	// keys they were read from.
            	i.putExtra("DESTINATION", destination);
            	i.putExtra("ENTRANCE", "ENTRANCE_FORGOT_PWD");
            	if(preUserId != null){
            		i.putExtra("pre_user_id", preUserId);
            	}
                startActivity(i);
                break;
            case R.id.login_btn:
                // 监控/统计
            	Logger.info("B_LOGIN", "LoginActivity -> click login");

            	doLogin();
                break;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the three gesture destinations, back sends the app to the launcher instead of
			// returning to the screen that opened this login.
			if("DESTINATION_HOME_GESTURE".equals(destination) || "DESTINATION_EDIT_GESTURE".equals(destination) || "DESTINATION_CLOSE_GESTURE".equals(destination)) {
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
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no event reaches this activity once it is being
		// torn down.
		EventBus.getDefault().unregister(this);
		Logger.info("B_LOGIN", "LoginActivity -> onDestroy");
		super.onDestroy();
	}
	
	@Subscriber(tag = "FINISH_LOGIN_ACTIVITY")
    private void finishThis(String msg) {
		Logger.info("B_LOGIN", "LoginActivity -> finishThis");
		
		finish();
	}
}
