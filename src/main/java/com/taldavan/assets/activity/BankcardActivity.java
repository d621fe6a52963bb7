/*
 * Lists the logged-in user's bank cards. onCreate sends the bank-card request through
 * AssetsManager with a BankcardCallback and then builds the views. The adapter is built over
 * bankCards itself, so changes to that list appear once the adapter is notified. showEmpty hides
 * the list and shows a placeholder image instead.
 */
package com.taldavan.assets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.BankCardAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.pinting.open.pojo.model.asset.BankCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BankcardActivity extends SuperActivity implements View.OnClickListener {

	private LinearLayout cancelButton;
	private TextView titleView;

	BankCardAdapter adapter;
	/**
	 * Passed to BankCardAdapter by reference. It is initialized here so it is non-null before the
	 * request goes out.
	 */
	ArrayList<BankCard> bankCards = new ArrayList<>();

	private ListView listView;

	private ImageView emptyView;

	private AssetsManager assetsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "BankcardActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard);

		assetsManager = AssetsManager.getInstance();

		// The request goes out before initViews assigns listView and adapter.
		loadBankCards();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("MyBankcard");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyBankcard");
		MobclickAgent.onPause(this);
	}

	/**
	 * Needs listView from initViews. It looks up the empty-state ImageView on each call and sets
	 * the bank_null drawable on it.
	 */
	final void showEmpty() {
		listView.setVisibility(View.GONE);
		emptyView = (ImageView)findViewById(R.id.bankcard_empty_iv);
		emptyView.setImageResource(R.drawable.bank_null);
	}

	private void loadBankCards() {
		assetsManager.getBankCards(LoginManager.getCurrentUser().getUserId(), new BankcardCallback(this));
	}

	private void initViews() {
		cancelButton = (LinearLayout)findViewById(R.id.common_head_cancle);
		cancelButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.my_bank_card));
		listView = (ListView)findViewById(R.id.my_bankcard_list);
		adapter = new BankCardAdapter(this, bankCards);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_head_cancle:
				Logger.info("B_ASSET", "BankcardActivity -> click goback");
				finish();
				break;
			default:
				break;
		}
	}
}
