/*
 * Shows the user's messages in a pull-to-refresh list and sends item clicks to
 * MsgItemClickListener. onCreate resolves the user and builds the list around the shared messages
 * list. It then requests a page through a MsgListCallback built with this activity. pageIndex and
 * isLoading are package-visible state that the listener and callback classes in this package can
 * use. Each pause clears the stored unread message count.
 */
package com.taldavan.assets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.MessageAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.Message;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends SuperActivity implements View.OnClickListener {
    
    private LinearLayout backButton;
    private TextView titleView;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    MessageAdapter adapter;
    
    private AssetsManager assetService;
    private Integer userId;
    
    List<Message> messages = new ArrayList<Message>();
    
    int pageIndex = 0;
    boolean isLoading = false;
    
    /**
     * Both listeners are field initializers, so they exist before initViews registers them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MsgItemClickListener(this);
    
    private PullToRefreshLayout.RefreshListener refreshListener = new MsgRefreshListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        Logger.info("B_ASSET", "MsgCenterActivity -> onCreate");
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_msg_center);
        
        // Must come before loadMessages, which reads the assetService and userId set here.
        loadUser();
        
        // Runs before loadMessages, so the adapter over messages is in place when the first
        // request goes out.
        initViews();
        
        loadMessages();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        MobclickAgent.onPageStart("MsgCenter");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        MobclickAgent.onPageEnd("MsgCenter");
        MobclickAgent.onPause(this);
        
        Logger.info("B_ASSET", "MsgCenterActivity -> onPause");
        
        // Runs on every pause, so the stored unread count is reset to zero whenever the user
        // leaves or covers this screen.
        CoinPrefs.putInt("unread_msg_count", 0);
    }
    
    private void loadUser() {
        assetService = AssetsManager.getInstance();
        if (LoginManager.isLogged()) {
            userId = LoginManager.getCurrentUser().getUserId();
        } else {
            // Without a login the request is still sent, with user id 0.
            userId = 0;
        }
    }
    
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.message_center));
        
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.msg_pull_to_refresh);
        refreshLayout.setRefreshListener(refreshListener);
        
        listView = (PullableListView) findViewById(R.id.msg_list);
        // Pull-up stays off until MsgListCallback finds more pages.
        listView.setCanPullUp(false);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
    }
    
    final void loadMessages() {
        // The request is for the page after pageIndex, which starts at 0, so the first request
        // asks for page 1. The earnings and investment screens start pageIndex at -1 and ask for
        // page 0 first.
        assetService.getMessageList(userId, pageIndex + 1, new MsgListCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_ASSET", "MsgCenterActivity -> click goback");
                finish();
                break;
            default:
                break;
        }
    }
}
