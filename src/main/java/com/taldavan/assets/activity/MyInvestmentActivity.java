/*
 * Lists the user's investment accounts page by page. When there are none it shows an empty state
 * that can report how many investments are in progress. onCreate reads that count from the intent,
 * sends the first page request with a MyInvestCallback built on this activity, and binds the views
 * with both pull directions off. A non-empty refresh in appendAccounts attaches the refresh
 * listener and a new adapter over the shared accounts list. Every append then adds items and
 * advances pageIndex, which loadNextPage uses for the next request.
 */
package com.taldavan.assets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.InvestmentAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.InvestAccount;
import com.pinting.open.pojo.response.asset.MyInvestmentResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyInvestmentActivity extends SuperActivity implements View.OnClickListener {
	
    
    private LinearLayout backButton;
    private TextView titleView;
    private ImageView emptyImage;
    private TextView emptyNumView;
    
    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    /**
     * Null until appendAccounts handles a non-empty refresh response and creates it.
     */
    InvestmentAdapter adapter;
    
    private AssetsManager assetService;
    
  //当前投资中的数量
    int investingNum = 0;

    //账户列表
    ArrayList<InvestAccount> accounts = new ArrayList<InvestAccount>();
    //投资列表总页数
    private int totalPages = 0;
    //当前加载的页码
    int pageIndex = -1;
    
    /**
     * Registered only in appendAccounts, so pulls do nothing before the first non-empty page.
     */
    private PullToRefreshLayout.RefreshListener refreshListener = new MyInvestRefreshListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	Logger.info("B_ASSET", "MyInvestmentActivity -> onCreate");
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_investment);
        
        assetService = AssetsManager.getInstance();
        
        readExtras();
        
        initViews();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyInvestment");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyInvestment");
        MobclickAgent.onPause(this);
    }
    
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	if (bundle.containsKey("INVESTING_NUM")) {
        		// Read before initViews. Only showEmpty uses it, to add the in-progress count
        		// line.
        		investingNum = bundle.getInt("INVESTING_NUM");
            }
        }
        //进行数据初始化
        loadNextPage(true, false);
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.my_invest));
        
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.investment_pull_torefresh);
        listView = (PullableListView) findViewById(R.id.myinvestment_list);
        listView.setCanPullDown(false);
        // Both pulls start off. appendAccounts turns pull-down on after a non-empty first page and
        // sets pull-up from the page count.
        listView.setCanPullUp(false);
    }
    
  //显示空状态界面
    final void showEmpty() {
    	Logger.info("B_ASSET", "MyInvestmentActivity -> showEmpty");
    	refreshLayout.setVisibility(View.GONE);
        
        emptyImage = (ImageView) findViewById(R.id.investment_empty_iv);
        emptyImage.setImageResource(R.drawable.touzi_null);
        
        // With no investments in progress, the count line is never looked up and keeps its layout
        // visibility.
        if(investingNum > 0){
        	emptyNumView = (TextView) findViewById(R.id.investment_empty_num);
        	emptyNumView.setVisibility(View.VISIBLE);
        	// The count is formatted into the youhave_investing string, so that resource needs a
        	// placeholder that accepts an int.
        	String numStr = String.format(getResources().getString(R.string.youhave_investing), investingNum);
        	emptyNumView.setText(numStr);
        }
    }
    
  //刷新投资列表，获得格式化我的投资响应包后的回调函数，再次封装视图
    public void appendAccounts(MyInvestmentResponse resp, boolean isRefresh) {
    	// On the first page, an empty result shows the empty state and returns before appending,
    	// so pageIndex stays at -1.
    	if(isRefresh){
    		//若投资列表为空，显示空状态
        	if(resp.getTotalPage() == 0){
        		showEmpty();
        		return;
        	}
        	//设置下拉的监听器
        	refreshLayout.setRefreshListener(refreshListener);
        	// Built here rather than in initViews, and it wraps the same accounts list that the
        	// next step appends to.
        	adapter = new InvestmentAdapter(this, accounts);
            listView.setAdapter(adapter);
            listView.setCanPullDown(true);
        }
        
        accounts.addAll(resp.getInvestAccounts());
        
        // Relies on an earlier non-empty refresh having created adapter.
        adapter.notifyDataSetChanged();
        
        totalPages = resp.getTotalPage();
        
        // pageIndex is zero-based and starts at -1. With 2 total pages, the first response sets 0 and keeps
        // pull-up on. The second sets 1, and 1 >= 1 turns it off.
        pageIndex++;
        if (pageIndex >= totalPages - 1) {
        	Logger.info("B_ASSET", "MyInvestmentActivity -> getNextIndex last index");
            listView.setCanPullUp(false);
        } else {
            listView.setCanPullUp(true);
        }
    }
    
  //调用AssetsManager的服务，获得我的投资
    void loadNextPage(final boolean isRefresh, boolean isLoadMore) {
    	Logger.info("B_ASSET", "MyInvestmentActivity -> getNextIndex totalIndex:" + totalPages + ", will get index:"
                + (pageIndex + 1));
        // Requests the page after pageIndex, so the first call asks for page 0. Both flags are
        // passed to the callback unchanged.
        assetService.getMyInvestment(LoginManager.getCurrentUser().getUserId(), pageIndex + 1, new MyInvestCallback(this, isRefresh, isLoadMore));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
            	Logger.info("B_ASSET", "MyInvestmentActivity -> click goback");
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        Logger.info("B_ASSET", "MyInvestmentActivity -> onDestroy");
        super.onDestroy();
    }
}
