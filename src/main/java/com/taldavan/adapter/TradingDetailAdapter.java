/*
 * Binds TradingDetail entries to rows of the adapter_earnings layout, showing the transaction
 * name, time, signed amount and status. The sign and colour of the amount follow the sign of the
 * raw value. The divider is hidden under the last row. Rows are recycled through a view holder
 * kept in the view's tag.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.asset.TradingDetail;

import java.util.ArrayList;

public class TradingDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<TradingDetail> details;

    public TradingDetailAdapter(Context context, ArrayList<TradingDetail> details) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.details = details;
    }

    @Override
    public int getCount() {
        return (details == null) ? 0 : details.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    private class TradingDetailViewHolder {
        TextView name;
        TextView tradeTime;
        TextView amount;
        TextView status;
        View divider;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradingDetailViewHolder holder = null;

        if (convertView == null) {
            // Same layout as RecommendUserAdapter. The view ids keep their earnings names but hold the
            // name, amount and status here.
            convertView = inflater.inflate(R.layout.adapter_earnings, null);
            
            holder = new TradingDetailViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.earning_time);
            holder.tradeTime = (TextView) convertView
                    .findViewById(R.id.trade_time);
            holder.amount = (TextView) convertView
                    .findViewById(R.id.earning_money);
            holder.status = (TextView) convertView
                    .findViewById(R.id.earning_abstract);
            holder.divider = convertView
                    .findViewById(R.id.earning_divider);
            
            convertView.setTag(holder);
        } else {
            holder = (TradingDetailViewHolder) convertView.getTag();
        }

        TradingDetail detail = details.get(position);
        holder.name.setText(detail.getTransName());
        holder.tradeTime.setText(detail.getTransTime());
        // trade_time is made visible on every bind; RecommendUserAdapter never touches it.
        holder.tradeTime.setVisibility(View.VISIBLE);
        
        // The amount is formatted from its absolute value and the sign is added back by hand, so
        // sign and colour both follow d. For example, -12.5 gets light blue and a leading "-", 30
        // gets the main colour and a leading "+", and 0 is treated as positive.
        double d = detail.getTransAmount();
        String money = CommonUtils.formatMoney(Math.abs(d));
        if(d < 0.0D){
            holder.amount.setTextColor(context.getResources().getColor(R.color.light_blue));
            money = "-" + money;
        } else {
            // The "+" is skipped when the formatted text already contains one, so it is never
            // doubled.
            if(!money.contains("+")){
                money = "+" + money;
            }
            holder.amount.setTextColor(context.getResources().getColor(R.color.main_color));
        }
        holder.amount.setText(money);
        holder.status.setText(detail.getTransStatus());

        // Every row but the last shows the divider, and both branches run so a recycled row is
        // always reset.
        if(position < details.size() - 1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);
        
        return convertView;
    }
}
