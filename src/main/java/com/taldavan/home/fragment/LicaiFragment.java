/*
 * Product list tab that shows LicaiManager's cached product list first, then asks LicaiManager for
 * a fresh list for the user's type. initViews builds the pull-to-refresh list with a header view
 * and a ProductAdapter over the products field. The listener fields pass refresh, item and buy
 * events to their own classes. loadProducts runs from onCreateView and again from onResume, so
 * opening the tab sends the query twice.
 */
package com.taldavan.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.adapter.ProductAdapter;
import com.taldavan.licai.LicaiManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.product.Product;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LicaiFragment extends Fragment {

	private LayoutInflater inflater; 
	private View rootView;
	private LinearLayout headCancel;
	private TextView headTitle;
	PullToRefreshLayout pullRefresh;
	private PullableListView productList;
	/**
	 * Set in onCreate; initViews needs it for the inflater and the adapter, so onCreate must run
	 * before onCreateView.
	 */
	Activity activity;
	LicaiManager productManager;
	ProductAdapter productAdapter;
	ArrayList<Product> products = new ArrayList<Product>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("B_LICAI", "LicaiFragment -> onCreate");
		activity = this.getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info("B_LICAI", "LicaiFragment -> onCreateView start");
		this.inflater = inflater;
		productManager = LicaiManager.getInstance();
		initViews();
		//加载产品数据
		loadProducts();
		return rootView;
	}
	
	@Override
	public void onResume() {
		Logger.info("B_LICAI", "LicaiFragment -> onResume");
		//加载产品数据
		loadProducts();
		super.onResume();
		MobclickAgent.onPageStart("Finance");
	}
	
	@Override
	public void onPause() {
		Logger.info("B_LICAI", "LicaiFragment -> onPause");
		super.onPause();
		MobclickAgent.onPageEnd("Finance");
	}
	
	/**
	 * The cache is copied in only while the local list is empty, so repeated resumes never append
	 * it twice. productAdapter must already exist, which initViews ensures. A query is sent every
	 * time, cache or not.
	 */
	private void loadProducts() {
		//首先加载缓存
		if (products.size() == 0 && LicaiManager.getProductList() != null) {
			Logger.info("B_LICAI", "LicaiFragment -> query product use cache");
			products.addAll(LicaiManager.getProductList());
			productAdapter.notifyDataSetChanged();
		}
		//然后查询产品列表
		queryProducts();
	}
	
	/**
	 * Not private, so other classes in this package can start a fresh query.
	 */
	final void queryProducts() {
		// Users who are not logged in query as NORMAL; logged-in users query with their own user
		// type.
		String userType = "NORMAL";
		if (LoginManager.isLogged()) {
			userType = LoginManager.getCurrentUser().getUserType();
		}
		productManager.getProductList(userType, new ProductListCallback(this));
	}
	
	private PullToRefreshLayout.RefreshListener pullListener = new LicaiRefreshListener(this);
	private ProductAdapter.ProductInfoListener itemListener = new LicaiProductClickListener(this);
	private ProductAdapter.ProductBuyListener actionListener = new LicaiBuyClickListener(this);
	
	@SuppressLint("InflateParams")
	private void initViews() {
		rootView = inflater.inflate(R.layout.fragment_licai, null);
		//头导航
		headCancel = (LinearLayout) rootView.findViewById(R.id.common_head_cancle);
		headCancel.setVisibility(View.GONE);
		headTitle = (TextView) rootView.findViewById(R.id.common_head_title);
		headTitle.setText("理财产品");
		//下拉刷新
		pullRefresh = (PullToRefreshLayout) rootView.findViewById(R.id.licai_pull);
		pullRefresh.setRefreshListener(pullListener);
		//产品列表
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The fragment's inflater has just been replaced with the activity's
		// LAYOUT_INFLATER_SERVICE one, which inflates the header below.
		productList = (PullableListView) rootView.findViewById(R.id.licai_product_list);
		// Only pull-down refresh is used; pulling up on the list is turned off.
		productList.setCanPullUp(false);
		View headView = inflater.inflate(R.layout.headview_licai_list, null);
		// The header is added before setAdapter, which older ListView versions require.
		productList.addHeaderView(headView);
		productAdapter = new ProductAdapter(activity, products);
		productAdapter.setInfoListener(itemListener);
		productAdapter.setBuyListener(actionListener);
		productList.setAdapter(productAdapter);
	}

	@Override
	public void onDestroy() {
		Logger.info("B_ASSET", "LicaiFragment -> onDestroy");
		super.onDestroy();
	}
	
}
