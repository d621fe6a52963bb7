/*
 * Shows the user's red packets in one pull-to-refresh list, or an empty image instead. onCreate
 * sends the list request through a RedEnvelopeCallback built on this activity and then builds the
 * views. The adapter wraps the shared redPackets list, and its setUseClickListener slot gets the
 * RedEnvelopeClickListener. There is no page counter here, and pull-up is kept off.
 */
package com.taldavan.assets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.MyRedPacketAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.RedPacket;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeActivity extends SuperActivity implements View.OnClickListener {
	
	private LinearLayout backButton;
	private TextView titleView;
	
	PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	MyRedPacketAdapter adapter;
	List<RedPacket> redPackets = new ArrayList<RedPacket>();
	
	private ImageView emptyImage;
	
	private PullToRefreshLayout.RefreshListener refreshListener = new RedEnvelopeRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelope);
		
		// Sent before initViews, so the request goes out before the list, adapter and
		// refreshLayout are bound.
		loadRedPackets();
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("RedEnvelopeActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("RedEnvelopeActivity");
		MobclickAgent.onPause(this);
	}
	
	final void loadRedPackets() {
		// Falls back to user id 0 when nobody is logged in, and the request is still sent.
		int userId = LoginManager.isLogged() ? LoginManager.getCurrentUser()
				.getUserId() : 0;
		AssetsManager.getInstance().getMyRedPacketList(userId, "", null, 0d,
				new RedEnvelopeCallback(this));
	}
	
	final void showEmpty() {
		
		Logger.info("B_ASSET",
				"RedEnvelopeActivity -> showEmpty");
		
		refreshLayout.setVisibility(View.GONE);
		
		// Looked up only when the empty state is shown.
		emptyImage = (ImageView) findViewById(R.id.redenvelope_empty_iv);
		emptyImage.setImageResource(R.drawable.acc_null);
	}
	
	/**
	 * A field initializer, so it runs during construction, before onCreate. It is already set when
	 * initViews hands it to the adapter, even though it is declared below some of the methods.
	 */
	private View.OnClickListener itemClickListener = new RedEnvelopeClickListener(
			this);
	
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.my_red_packet));
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.redenvelope_pulltorefresh);
		refreshLayout.setRefreshListener(refreshListener);
		listView = (PullableListView) findViewById(R.id.redenvelope_list);
		// Only pull-up is turned off, so pull-down keeps the list view's own default.
		listView.setCanPullUp(false);
		adapter = new MyRedPacketAdapter(this, redPackets);
		adapter.setUseClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_head_cancle:
				Logger.info("B_ASSET",
						"RedEnvelopeActivity -> click goback");
				finish();
				break;
			default:
				break;
		}
	}
}
