/*
 * Binds BsUser entries to rows of the shared adapter_earnings layout, showing a masked mobile
 * number, the registration time and whether the user has invested. The view ids named for earnings
 * are reused here: earning_time holds the number and earning_money the registration time. Rows are
 * recycled through a view holder kept in the view's tag, and the divider under the last row is
 * hidden.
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
import com.pinting.open.pojo.model.more.BsUser;

import java.util.ArrayList;

public class RecommendUserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<BsUser> users;

    public RecommendUserAdapter(Context context, ArrayList<BsUser> users) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.users = users;
    }

    @Override
    public int getCount() {
        return (users == null) ? 0 : users.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    private class RecommendUserViewHolder {
        TextView time;
        TextView money;
        TextView summary;
        View divider;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendUserViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_earnings, null);
            
            holder = new RecommendUserViewHolder();
            holder.time = (TextView) convertView
                    .findViewById(R.id.earning_time);
            holder.money = (TextView) convertView
                    .findViewById(R.id.earning_money);
            holder.summary = (TextView) convertView
                    .findViewById(R.id.earning_abstract);
            holder.divider = convertView
                    .findViewById(R.id.earning_divider);
            
            convertView.setTag(holder);
        } else {
            holder = (RecommendUserViewHolder) convertView.getTag();
        }
        
        BsUser user = users.get(position);
        
        holder.time.setText(CommonUtils.maskNumber(user.getMobile()));
        // Drops the first two characters of the registration time, so a ten-character value shows
        // as its last eight. The value must be at least two characters long or substring throws.
        String time = user.getRegisterTime().substring(2);
        holder.money.setText(time);
        holder.money.setTextColor(context.getResources().getColor(R.color.second_type_text));
		
		// getStatus() drives the label: true shows "已投资" in the main colour, false shows "暂未投资" in
		// light blue.
		if(user.getStatus()){
			holder.summary.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.summary.setText("已投资");
		} else {
			holder.summary.setTextColor(context.getResources().getColor(R.color.light_blue));
			holder.summary.setText("暂未投资");
		}

        // Every row but the last shows the divider. With 3 users, positions 0 and 1 show it and
        // position 2 hides it; a single user never gets one.
        if (position < users.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
