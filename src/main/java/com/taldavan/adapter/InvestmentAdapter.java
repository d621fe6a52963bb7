/*
 * Binds InvestAccount entries to rows of the adapter_my_investment layout, showing amount, start
 * and end dates, expected yield, rate and a status badge for each investment. Rows are recycled
 * through a view holder kept in the view's tag. Every bind therefore resets all the state it sets,
 * including the badge text and background, the agreement listener and the top margin. The context
 * field is package-visible because AgreementClickListener reads it to build and launch its Intent.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.asset.InvestAccount;

import java.util.ArrayList;

public class InvestmentAdapter extends BaseAdapter {
    Context context;
    private ArrayList<InvestAccount> investments;

    private LayoutInflater inflater;

    private class InvestmentViewHolder {
        LinearLayout root;
        TextView amount;
        TextView investTime;
        TextView expirationTime;
        TextView expiringIncome;
        TextView rate;
        TextView state;
        TextView agreement;
    }

    public InvestmentAdapter(Context context,
            ArrayList<InvestAccount> investments) {
        this.context = context;
        this.investments = investments;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (investments == null) ? 0 : investments.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InvestmentViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.adapter_my_investment, null);

            holder = new InvestmentViewHolder();
            holder.root = (LinearLayout) convertView
                    .findViewById(R.id.investment_root);
            holder.amount = (TextView) convertView
                    .findViewById(R.id.investment_amount);
            holder.investTime = (TextView) convertView
                    .findViewById(R.id.investment_time);
            holder.expirationTime = (TextView) convertView
                    .findViewById(R.id.expiration_time);
            holder.expiringIncome = (TextView) convertView
                    .findViewById(R.id.daoqishouyi);
            holder.rate = (TextView) convertView
                    .findViewById(R.id.interest_rate);
            holder.state = (TextView) convertView
                    .findViewById(R.id.investment_state);
            holder.agreement = (TextView) convertView
                    .findViewById(R.id.invest_agreement);

            convertView.setTag(holder);
        } else {
            holder = (InvestmentViewHolder) convertView.getTag();
        }

        InvestAccount investAccount = investments.get(position);
        // Money values go through CommonUtils.formatMoney with a "¥" prefix; the rate is shown as
        // returned with "%" appended.
        holder.amount.setText("¥"
                + CommonUtils.formatMoney(investAccount.getBalance()));
        holder.investTime.setText(investAccount.getInterestBeginDate());
        holder.expirationTime.setText(investAccount.getInvestEndTime());
        holder.expiringIncome.setText("¥"
                + CommonUtils.formatMoney(investAccount.getYield()));
        holder.rate.setText(investAccount.getProductRate() + "%");
        // These are the defaults for any status not matched below: the text "投资中" on the
        // main-colour badge.
        int color = R.drawable.round_rect_maincolor;
        int status = investAccount.getStatus();
        String value = "投资中";
        if (status == 2) {
            // Negative day counts are clamped to 0, so they fall into the "即将到期" branch. For
            // example, investDay -3 becomes 0 and shows "即将到期" on light blue, as does 7, while 8
            // keeps "投资中" on the main colour.
            int investDay = investAccount.getInvestDay();
            if (investDay < 0)
                investDay = 0;
            if (investDay <= 7) {
                value = "即将到期";
                color = R.drawable.round_rect_lightblue;
            } else {
                value = "投资中";
            }
        } else if (status == 4) {
            value = "已转让";
            color = R.drawable.round_rect_gray;
        } else if (status == 5) {
            value = "已结算";
            color = R.drawable.round_rect_gray;
        } else if (status == 7) {
            value = "回款中";
            color = R.drawable.round_rect_gray;
        }
        
        holder.state.setText(value);
        holder.state.setBackgroundResource(color);
        // The listener is replaced on each bind, so a recycled row opens the agreement for the
        // account it now shows.
        holder.agreement
                .setOnClickListener(new AgreementClickListener(this, investAccount));
        // The first row gets 16 dp above it; a row recycled from it gets 0 again.
        LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) holder.root.getLayoutParams();
        if (position == 0) {
            lP.topMargin = CommonUtils.dpToPx(context, 16);
        } else {
            lP.topMargin = 0;
        }
        holder.root.setLayoutParams(lP);
        return convertView;
    }
    
}
