/*
 * Shows the interest records of one investment, using the same row layout and view ids as the
 * earned-interest list. getView reuses recycled rows through a holder kept in the tag. It writes
 * the date, the amount formatted by CommonUtils.formatMoney, and the remark, and it shows the
 * bottom divider on every row except the last.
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
import com.pinting.open.pojo.model.asset.InvestEarnings;

import java.util.ArrayList;

/**
 * 单个理财的利息列表适配器
 *
 * Lists the interest entries of a single investment, reusing the adapter_earnings row layout.
 */
public class InvestEarningsAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<InvestEarnings> earnings;

	public InvestEarningsAdapter(Context context,
			ArrayList<InvestEarnings> earnings) {
		// 获取Inflater的实例
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.earnings = earnings;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return earnings == null ? 0 : earnings.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		InvestEarningsHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.adapter_earnings, null);
			holder = new InvestEarningsHolder();
			holder.dateView = (TextView) contentView
					.findViewById(R.id.earning_time);
			holder.moneyView = (TextView) contentView
					.findViewById(R.id.earning_money);
			holder.remarkView = (TextView) contentView
					.findViewById(R.id.earning_abstract);
			holder.divider = contentView.findViewById(R.id.earning_divider);
			contentView.setTag(holder);
		} else {
			holder = (InvestEarningsHolder) contentView.getTag();
		}

		InvestEarnings earning = earnings.get(position);
		holder.dateView.setText(earning.getEarningsDate());
		holder.moneyView
				.setText(CommonUtils.formatMoney(earning.getAmount()));
		holder.remarkView.setText(earning.getRemark());

		// With 4 records, only position 3 drops its divider; every other row sets it visible again
		// in case the view was recycled from the last row.
		if (position >= earnings.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return contentView;
	}

	/**
	 * Holds the looked-up views so that a recycled row skips findViewById.
	 */
	private class InvestEarningsHolder {
		TextView dateView;
		TextView moneyView;
		TextView remarkView;
		View divider;
	}
}
