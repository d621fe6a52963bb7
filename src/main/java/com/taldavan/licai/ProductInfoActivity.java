/*
 * Shows the product held by LicaiManager: its term, rate, text labels and the list of supported
 * banks, plus a button that starts the buy flow. onCreate takes the product from the manager, or,
 * when that is null, from the Gson copy written by onSaveInstanceState. It then builds the views
 * before loading data. The bank list first shows LicaiManager's cached copy and is then refreshed
 * by ProductIndexCallback. An EventBus tag lets other components close this screen.
 */
package com.taldavan.licai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.BankListAdapter;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.product.Bank;
import com.pinting.open.pojo.model.product.Product;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ProductInfoActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout headCancelLayout;
    private TextView titleView;
    private Button buyButton;
    private TextView productNameView;
    private TextView annualizedView;
    private TextView horizonView;
    private TextView featureView;
    private TextView incomeView;
    private ListView bankListView;
    /**
     * Package-visible so ProductIndexCallback can notify it.
     */
    BankListAdapter bankAdapter;
    private Product product;
    private LicaiManager manager;
    /**
     * Shared with bankAdapter and ProductIndexCallback. It is cleared and refilled, never
     * replaced, so the adapter keeps seeing the same object.
     */
    ArrayList<Bank> bankList = new ArrayList<Bank>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_ASSET", "ProductInfoActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        // Registered here and unregistered in onDestroy, so finishThis can receive events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        manager = LicaiManager.getInstance();
        product = manager.getProduct();
        // Restores the saved product when the manager holds none, and writes it back into the
        // manager so both agree.
        if (product == null && savedInstanceState.containsKey("selectedProduct")) {
            product = new com.google.gson.Gson().fromJson(savedInstanceState.getString("selectedProduct"), Product.class);
            manager.setProduct(product);
        }
        // initViews must run first: it creates bankAdapter, which initData notifies.
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as JSON so the product survives the activity being re-created.
        outState.putString("selectedProduct", new com.google.gson.Gson().toJson(product));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name includes the product name, so Umeng tracks each product page separately.
        MobclickAgent.onPageStart("ProductInfo_" + product.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductInfo_" + product.getName());
        MobclickAgent.onPause(this);
    }

    private void initData() {
        Logger.info("B_ASSET", "ProductInfoActivity -> initData");
        ArrayList<Bank> lastBankList = LicaiManager.getBankList();
        if (lastBankList != null && lastBankList.size() > 0) {// 使用缓存
            Logger.info("B_ASSET", "ProductInfoActivity -> initData use cache");
            bankList.clear();
            bankList.addAll(lastBankList);
            bankAdapter.notifyDataSetChanged();
        }
        // The query runs even when the cache was used, so the cached rows are replaced once the
        // response arrives.
        manager.queryProductIndex(new ProductIndexCallback(this));
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        headCancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
        headCancelLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.dingqilicai));

        productNameView = (TextView) findViewById(R.id.product_name);
        // For example, a term of "90" gives "90天期限产品".
        productNameView.setText(product.getTerm() + "天期限产品");
        annualizedView = (TextView) findViewById(R.id.annualized_return);
        annualizedView.setText(CommonUtils.formatRate(product));
        horizonView = (TextView) findViewById(R.id.investment_horizon);
        horizonView.setText(product.getTerm() + "天");

        featureView = (TextView) findViewById(R.id.product_feature);
        String featureText = String.format(getResources().getString(R.string.product_trait_describe),
                termLabel(product.getTerm()), rateLabel(product.getRate()));
        featureView.setText(featureText);

        incomeView = (TextView) findViewById(R.id.product_shouyijixi);
        String incomeText = String.format(getResources().getString(R.string.shouyijixi_describe),
                product.getRate() + "%");
        incomeView.setText(incomeText);

        bankListView = (ListView) findViewById(R.id.bank_listview);
        bankAdapter = new BankListAdapter(this, bankList);
        bankListView.setAdapter(bankAdapter);

        buyButton = (Button) findViewById(R.id.buy_now_btn);
        buyButton.setOnClickListener(this);
    }

    /**
     * Maps the term in days to a label: up to 30 gives 最短, 31 to 90 gives 短, 91 to 180 gives 较短,
     * and above 180 gives 最长. For example, "60" gives 短. A term that does not parse, including
     * null, falls back to 最短.
     */
    private String termLabel(String term) {
        String str = "";
        try {
            int value = Integer.valueOf(term);
            if (value <= 30) {
                str = "最短";
            } else if (value > 30 && value <= 90) {
                str = "短";
            } else if (value > 90 && value <= 180) {
                str = "较短";
            } else if (value > 180) {
                str = "最长";
            }
        } catch (NumberFormatException e) {
            str = "最短";
        }
        return str;
    }

    /**
     * Maps the rate to a label: empty or null gives 高, up to 9 gives 适中, above 9 to 10 gives 较高,
     * above 10 to 12 gives 高, and above 12 gives 最高. For example, "12.5" gives 最高. An unparsable
     * rate stays at 0 and so gives 适中.
     */
    private String rateLabel(String rate) {
        String str = "";
        if (TextUtils.isEmpty(rate)) {
            str = "高";
        } else {
            float value = 0;
            try {
                value = Float.valueOf(rate);
            } catch (NumberFormatException e) {
            }
            if (value <= 9) {
                str = "适中";
            } else if (value > 9 && value <= 10) {
                str = "较高";
            } else if (value > 10 && value <= 12) {
                str = "高";
            } else if (value > 12) {
                str = "最高";
            }
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_LICAI", "ProductInfoActivity -> click goback");
                finish();
                break;
            case R.id.buy_now_btn:
                Logger.info("B_LICAI", "ProductInfoActivity -> click buy now");
                // false keeps this screen open; GotoBuyProductCallback finishes the caller only
                // when it is passed true.
                manager.gotoBuyProduct(this, false);
                break;

            default:
                break;
        }
    }

    /**
     * Closes the screen when anything posts to this tag; the message is ignored.
     */
    @Subscriber(tag = "FINISH_ACTIVITY_PRODUCT_INFO")
    private void finishThis(String message) {
        Logger.info("B_LICAI", "ProductInfoActivity -> finishThis");
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.info("B_LICAI", "ProductInfoActivity -> onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
