/*
 * Shows one message's title, time and content, fetched by id. onCreate binds the header and the
 * detail text views and reads the message id from the intent extras. It then asks AssetsManager
 * for that message through a MsgDetailCallback built with this activity. The back button finishes
 * the screen.
 */
package com.taldavan.assets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

public class MsgDetailActivity extends SuperActivity implements View.OnClickListener {
    
    private LinearLayout backButton;
    private TextView titleView;
    
    /**
     * Package-visible, unlike the header views, so other classes in this package can fill them.
     */
    TextView detailTitle;
    TextView detailTime;
    TextView detailContent;
    
    private AssetsManager assetService;
    
    /**
     * Stays 0 when the intent has no extras or no "id" key, and loadDetail sends it either way.
     */
    private int messageId = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_ASSET", "MsgDetailActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        
        // Runs before loadDetail, so the three detail views are found before the request is sent.
        initViews();
        
        assetService = AssetsManager.getInstance();
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                messageId = bundle.getInt("id");
            }
        }
        
        loadDetail();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        MobclickAgent.onPageStart("MsgDetail");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        MobclickAgent.onPageEnd("MsgDetail");
        MobclickAgent.onPause(this);
    }
    
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.message_info));
        
        detailTitle = (TextView) findViewById(R.id.msg_detail_title);
        detailTime = (TextView) findViewById(R.id.msg_detail_time);
        detailContent = (TextView) findViewById(R.id.msg_detail_content);
    }
    
    private void loadDetail() {
        // Called once from onCreate, after messageId is read. Nothing here requests the message
        // again on resume.
        assetService.getMessageInfo(messageId, new MsgDetailCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_ASSET", "MsgDetailActivity -> click goback");
                finish();
                break;
            default:
                break;
        }
    }
}
