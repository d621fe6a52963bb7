/*
 * Lets the user pick one red packet for a purchase or recharge amount, or choose none, and returns
 * the choice with setResult. The screen is built first, because readIntentExtras pushes the amount
 * and the preselected id into the adapter before loading the list. The list comes from
 * AssetsManager through RedPacketQueryCallback. The adapter, packet list, selection fields and
 * refresh layout are package-private and handed, with this activity, to the callback, refresh and
 * item-click helper objects. The "not use" check mark, when visible, overrides any list selection
 * on confirm.
 */
package com.taldavan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.RedPacketAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.RedPacket;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择红包
 */
public class BuyRedEnvelopeActivity extends SuperActivity implements
		View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private LinearLayout headCancelView;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 刷新控件
	 */
	PullToRefreshLayout refreshLayout;

	/**
	 * 红包列表控件
	 */
	private PullableListView listView;

	/**
	 * 红包列表的Adapter
	 */
	RedPacketAdapter adapter;

	/**
	 * 空页面显示
	 */
	private ImageView emptyView;

	/**
	 * 不使用红包控件
	 */
	private RelativeLayout notUseCheckBox;

	/**
	 * 不使用红包勾选
	 */
	ImageView notUseCheck;

	/**
	 * 不使用红包提示
	 */
	private TextView notUseText;

	/**
	 * 确定选择红包
	 */
	private Button confirmButton;

	/**
	 * 已选择的红包
	 */
	RedPacket selectedPacket;

	/**
	 * 红包列表
	 */
	List<RedPacket> packets = new ArrayList<RedPacket>();

	/**
	 * 购买金额
	 */
	double amount = 0;

	/**
	 * 购买产品ID，充值没有
	 */
	private int productId = 0;

	/**
	 * 用户Id
	 */
	private int userId = 0;

	/**
	 * 已选择的红包Id
	 */
	int selectedId = -1;

	/**
	 * 下拉列表刷新回调
	 */
	private PullToRefreshLayout.RefreshListener refreshListener = new RedPacketRefreshListener(this);

	/**
	 * 红包列表的条目被点击的回调
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RedPacketItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_LICAI", "BuyRedEnvelopeActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_red_envelope);
		// This order is required: readIntentExtras calls adapter methods, and the adapter is
		// created in initViews.
		initViews();
		readIntentExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BuyRedEnvelope");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BuyRedEnvelope");
		MobclickAgent.onPause(this);
	}

	/**
	 * 读取意图携带参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle bs = intent.getExtras();
		if (bs != null) {
			if (bs.containsKey("AMOUNT")) {
				// 需要购买的金额
				amount = bs.getDouble("AMOUNT");
				// The adapter receives the amount only when the extra exists; otherwise amount
				// stays 0.
				adapter.setAmount(amount);
			}
			if (bs.containsKey("p_id")) {
				// 需要购买的产品编号
				productId = bs.getInt("p_id");
			}
			if (bs.containsKey("id")) {
				// 已选择的红包
				selectedId = bs.getInt("id");
				// selectedId stays -1, meaning nothing selected, when no "id" extra is passed.
				adapter.setSelectedId(selectedId);
			}
		}
		Logger.info("B_LICAI", "BuyRedEnvelopeActivity -> amount:" + amount
				+ ", redEnvelopeId:" + selectedId);
		// 取得用户Id，用于读取红包列表
		if (LoginManager.isLogged()) {
			// userId stays 0 when no user is logged in, and that 0 is still sent to the query.
			userId = LoginManager.getCurrentUser().getUserId();
		}
		// 获取红包列表
		loadRedPackets();
	}

	/**
	 * 读取红包列表
	 */
	final void loadRedPackets() {
		// productId is 0 for a recharge. The "INIT" argument is passed unchanged to the asset
		// manager.
		AssetsManager.getInstance().getMyRedPacketList(userId, "INIT", productId,
				amount, new RedPacketQueryCallback(this));
	}

	/**
	 * 当没有任何红包数据时，显示空页面
	 */
	final void showEmpty() {
		Logger.info("B_ASSET", "BuyRedEnvelopeActivity -> showEmpty");
		// Hides the whole refresh layout and shows the empty image in its place.
		refreshLayout.setVisibility(View.GONE);
		emptyView = (ImageView) findViewById(R.id.buyredenvelope_empty_iv);
		emptyView.setImageResource(R.drawable.acc_null);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		headCancelView = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.my_red_packet));

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.buyredenvelope_pulltorefresh);
		refreshLayout.setRefreshListener(refreshListener);
		listView = (PullableListView) findViewById(R.id.buy_redenvelope_list);
		listView.setCanPullUp(false);
		// The adapter is built with selectedId, which is still -1 here; readIntentExtras later
		// sets the real value.
		adapter = new RedPacketAdapter(this, packets, selectedId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		notUseCheckBox = (RelativeLayout) findViewById(R.id.not_use_redenvelope_check_box);
		notUseCheckBox.setOnClickListener(this);
		notUseCheck = (ImageView) findViewById(R.id.not_use_redenvelope_check);
		notUseText = (TextView) findViewById(R.id.not_use_redenvelope_text);
		notUseText.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirm_select_redenvelope);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 确定选择的红包
	 */
	private void confirmSelection() {
		Intent intent = new Intent();// Activity之间跳转传输的一个载体
		// The check mark's visibility is the only record of the "not use" choice; it is turned on
		// and off in onClick.
		if (notUseCheck.getVisibility() == View.VISIBLE) {
			// 那么点击了不使用红包
			intent.putExtra("id", -1);
			intent.putExtra("content",
					getResources().getString(R.string.not_use_red_envelope));
		} else {
			// With no packet chosen and "not use" off, the result is RESULT_CANCELED with no data,
			// the same as pressing back.
			if (selectedPacket == null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			intent.putExtra("id", selectedId);
			// Builds a label of the form 满X-Y元. The subtract value goes through the default-locale
			// NumberFormat, so 5.0 prints as "5".
			intent.putExtra("content", "满"
					+ CommonUtils.formatAmount(selectedPacket.getFull()) + "-"
					+ NumberFormat.getInstance().format(selectedPacket.getSubtract())
					+ "元");
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_cancle:
			// 取消
			Logger.info("B_LICAI", "BuyRedEnvelopeActivity -> click goback");
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.not_use_redenvelope_check_box:
		case R.id.not_use_redenvelope_text:
			// 不使用红包控件被点击了
			Logger.info("B_LICAI", "BuyRedEnvelopeActivity -> click not use redenvelope");
			// Turning the check on shows no selection in the list. Turning it off restores
			// selectedId, which the toggle never changes, so the earlier choice comes back.
			if (notUseCheck.getVisibility() != View.VISIBLE) {
				notUseCheck.setVisibility(View.VISIBLE);
				adapter.setSelectedId(-1);
				adapter.notifyDataSetChanged();
			} else {
				notUseCheck.setVisibility(View.GONE);
				adapter.setSelectedId(selectedId);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.confirm_select_redenvelope:
			// 确定选择红包
			Logger.info("B_LICAI", "BuyRedEnvelopeActivity -> click confirm");
			confirmSelection();
			break;
		}
	}

}
