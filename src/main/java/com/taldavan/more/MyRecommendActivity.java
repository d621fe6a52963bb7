/*
 * Paged list of the users recommended by the signed-in user. onCreate requests the first page, and
 * requestPage always asks AssetsManager for pageIndex + 1 through a MyRecommendLoadCallback.
 * appendPage adds a received page to the list given to the adapter and decides whether pull-up may
 * load more. If the first response reports zero pages, showEmpty hides the list and wires up the
 * share button instead.
 */
package com.taldavan.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.RecommendUserAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.more.BsUser;
import com.pinting.open.pojo.response.more.MyRecommendResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 已推荐用户列表
 */
public class MyRecommendActivity extends SuperActivity implements OnClickListener {

    private LinearLayout backButton;
    private TextView titleView;
    private Button shareButton;
    private View headerView;
    private LayoutInflater inflater;

    PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    RecommendUserAdapter adapter;

    private AssetsManager assetManager;
    ArrayList<BsUser> users = new ArrayList<BsUser>();
    /**
     * Every appended response replaces totalPages. pageIndex is the last page loaded, where -1
     * means none yet, so the first request asks for page 0.
     */
    private int totalPages = 0;
    int pageIndex = -1;

    private PullToRefreshLayout.RefreshListener refreshListener = new MyRecommendRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_MORE", "MyRecommendActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        assetManager = AssetsManager.getInstance();
        // The first request is issued before initViews, yet appendPage uses listView, headerView
        // and adapter, so appendPage must not run until initViews has returned.
        loadFirstPage();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 使用页面的地方调用此方法
        MobclickAgent.onPageStart("MyRecommend");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 使用页面的地方调用此方法
        MobclickAgent.onPageEnd("MyRecommend");
        MobclickAgent.onPause(this);
    }

    private void loadFirstPage() {
        requestPage(true, false);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.my_recommend));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.recommend_pull_torefresh);
        refreshLayout.setRefreshListener(refreshListener);
        listView = (PullableListView) findViewById(R.id.recommend_list);
        // The header reuses the earnings list layout, with the total hidden and the three columns
        // relabelled. It stays hidden until a non-empty first page arrives.
        headerView = inflater.inflate(R.layout.headview_earning_list, null);
        headerView.findViewById(R.id.total_amount).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.headview_time))
                .setText(getResources().getString(R.string.phone_number));
        ((TextView) headerView.findViewById(R.id.headview_amount))
                .setText(getResources().getString(R.string.register_time));
        ((TextView) headerView.findViewById(R.id.headview_remark))
                .setText(getResources().getString(R.string.touzi_status));
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new RecommendUserAdapter(this, users);
        listView.setAdapter(adapter);
        // Both pull directions start off; appendPage turns them on once there is data.
        listView.setCanPullUp(false);
        listView.setCanPullDown(false);
    }

    final void showEmpty() {
        Logger.info("B_MORE", "MyRecommendActivity -> showEmpty");
        refreshLayout.setVisibility(View.GONE);
        // The share button is looked up and given its listener only here, so it answers clicks
        // only after the empty state has been shown.
        shareButton = (Button) findViewById(R.id.recommend_share);
        shareButton.setOnClickListener(this);
    }

    void appendPage(MyRecommendResponse resp, boolean refresh) {
        if (refresh) {
            // With zero total pages, nothing is appended and pageIndex is left unchanged.
            if (resp.getTotalPage() == 0) {
                showEmpty();
                return;
            } else {
                listView.setCanPullDown(true);
                headerView.setVisibility(View.VISIBLE);
            }
        }
        users.addAll(resp.getDataList());
        adapter.notifyDataSetChanged();
        totalPages = resp.getTotalPage();
        // Example: with totalPages 3, the first page moves pageIndex from -1 to 0, and pull-up
        // stays on. After the third page pageIndex is 2, which meets 3 - 1, so pull-up turns off.
        // With a single page, 0 >= 0 turns it off at once.
        pageIndex++;
        if (pageIndex >= totalPages - 1) {
            Logger.info("B_MORE", "MyRecommendActivity -> getNextIndex lastIndex");
            listView.setCanPullUp(false);
        } else {
            listView.setCanPullUp(true);
        }
    }

    void requestPage(boolean isFirst, boolean isRelease) {
        Logger.info("B_MORE", "MyRecommendActivity -> getNextIndex totalIndex:" + totalPages
                + ", will get index:" + (pageIndex + 1));

        // isFirst and isRelease only travel in the callback; the request itself depends only on
        // the user id and the next page number.
        assetManager.getMyRecommend(LoginManager.getCurrentUser()
                .getUserId(),
                pageIndex + 1, new MyRecommendLoadCallback(this, isFirst, isRelease));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_MORE", "MyRecommendActivity -> click goback");
                finish();
                break;

            case R.id.recommend_share:
                Logger.info("B_MORE", "MyRecommendActivity -> click share");
                LoginManager.getInstance().jumpToShare(this);
                break;

            default:
                break;
        }
    }

}
