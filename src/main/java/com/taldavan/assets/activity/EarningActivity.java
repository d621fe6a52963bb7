/*
 * Shows a paged list of daily investment earnings below a header holding the total amount passed
 * in the launching intent. onCreate reads that amount, sends the first page request and then
 * builds the views. Each request carries an EarningCallback built with this activity and the
 * refresh and load-more flags. appendEarnings adds a response's items to the shared earnings list,
 * which the adapter renders, and advances pageIndex, which loadNextPage uses to pick the next
 * page. Both pull directions stay disabled until a non-empty first response turns them on.
 */
package com.taldavan.assets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.InvestEarningsAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.InvestEarnings;
import com.pinting.open.pojo.response.asset.DayInvestEarningsResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EarningActivity extends SuperActivity implements View.OnClickListener {
	
    private LayoutInflater inflater;
    
    private LinearLayout backButton;
    private TextView titleView;
    private ImageView emptyImage;
    
    private View headerView;
    private TextView incomeView;
    private PullableListView listView;
    /**
     * Package-visible, like adapter, earnings and pageIndex, so listener and callback classes in
     * this package can reach it.
     */
    PullToRefreshLayout refreshLayout;
    InvestEarningsAdapter adapter;
    
    private AssetsManager assetService;
    //收益列表
    ArrayList<InvestEarnings> earnings = new ArrayList<InvestEarnings>();
    //收益列表总页数
    private int totalPages = 0;
    //当前加载的页码
    int pageIndex = -1;
    
    //收益总金额
    private double amount = 0;
    /**
     * A field initializer, so it runs during construction and is already set when initViews
     * registers it.
     */
    private PullToRefreshLayout.RefreshListener refreshListener = new EarningRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	Logger.info("B_ASSET", "EarningActivity -> onCreate");
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        
        assetService = AssetsManager.getInstance();
        
        // Must run before initViews, which formats amount into the header and hides the header
        // when amount is zero or less.
        readExtras();
        
        initViews();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Earning");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Earning");
        MobclickAgent.onPause(this);
    }
    
    private void readExtras() {
    	Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("AMOUNT")) {
                amount = bundle.getDouble("AMOUNT");
            }
        }
        
        // Asks for page 0, since pageIndex starts at -1. isRefresh is true, so the first response
        // goes through the empty-state and header branch in appendEarnings.
        loadNextPage(true, false);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.accu_earnings));
        
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.earnings_pull_torefresh);
        refreshLayout.setRefreshListener(refreshListener);
        listView = (PullableListView) findViewById(R.id.earnings_list);
        // Inflated with a null parent and added as a list header below, which is why the
        // InflateParams lint warning is suppressed.
        headerView = inflater.inflate(R.layout.headview_earning_list, null);
        incomeView = (TextView) headerView.findViewById(R.id.headview_shouyi);
        incomeView.setText(CommonUtils.formatMoney(amount));
        if (amount <= 0) {
            headerView.setVisibility(View.GONE);
        }
        listView.addHeaderView(headerView);
        
        adapter = new InvestEarningsAdapter(this, earnings);
        listView.setAdapter(adapter);
        listView.setCanPullDown(false);
        listView.setCanPullUp(false);
    }
    
  //显示空状态界面
    final void showEmpty() {
    	Logger.info("B_ASSET", "EarningActivity -> showEmpty");
    	refreshLayout.setVisibility(View.GONE);
    	 // The empty image view is looked up only here, so emptyImage stays null until the empty
    	 // state is shown.
    	 emptyImage = (ImageView) findViewById(R.id.earning_empty_iv);
    	 emptyImage.setImageResource(R.drawable.acc_null);
    }
    
  //刷新收益列表，获得每日收益响应后的回调函数，再次封装视图
    void appendEarnings(DayInvestEarningsResponse resp, boolean isRefresh) {
    	// Only a refresh response chooses between the empty state and the list. Load-more
    	// responses go straight to appending.
    	if(isRefresh){
    		//若没有收益，显示空状态
        	if(resp.getTotalPage() == 0){
        		showEmpty();
        		// Returns before appending, so pageIndex and totalPages keep their earlier values
        		// and pull-up stays off.
        		return;
        	}
        	//若有收益，开启下拉并显示总收益视图
        	listView.setCanPullDown(true);
        	// Shows the header again when initViews hid it because the passed amount was zero or
        	// less but earnings do exist.
        	if(headerView.getVisibility() != View.VISIBLE)
        		headerView.setVisibility(View.VISIBLE);
        }
    	
        earnings.addAll(resp.getInvestEarnings());
        
        adapter.notifyDataSetChanged();
        
        totalPages = resp.getTotalPage();
        
        // pageIndex advances only when a response is appended, so it names the last page shown.
        // With 3 total pages, 0 >= 2 and 1 >= 2 are false after the first two responses, and 2 >=
        // 2 turns pull-up off after the third.
        pageIndex++;
        if (pageIndex >= totalPages - 1) {
            listView.setCanPullUp(false);
            Logger.info("B_ASSET", "EarningActivity -> queryShouYiList last index");
        } else {
            listView.setCanPullUp(true);
        }
    }
    
  //调用AssetsManager的服务，获得每日收益
    void loadNextPage(final boolean isRefresh, boolean isLoadMore) {
    	Logger.info("B_ASSET", "EarningActivity -> getNextIndex totalIndex:" + totalPages + ", will get index:"
                + (pageIndex + 1));
        // The page requested is one past the last appended page, for the currently logged-in user.
        assetService.getDayInvestEarnings(LoginManager.getCurrentUser().getUserId(), pageIndex + 1, new EarningCallback(this, isRefresh, isLoadMore));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
            	Logger.info("B_ASSET", "EarningActivity -> click goback");
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        Logger.info("B_ASSET", "EarningActivity -> onDestroy");
        super.onDestroy();
    }
}
