/*
 * Binds a list of earned-interest records to rows. getView inflates or reuses a row and keeps its
 * date, amount, remark and divider views in a holder stored as the row's tag. It then fills them
 * from the record at that position. The amount is formatted through CommonUtils.formatMoney, and
 * the divider is hidden on the last row.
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
import com.pinting.open.pojo.model.asset.Bonuss;

import java.util.ArrayList;

/**
 * 赚得利息列表适配器
 *
 * Lists earned-interest entries; each row shows the date, the formatted amount and a remark.
 */
public class BonussAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<Bonuss> bonuses;

	public BonussAdapter(Context context, ArrayList<Bonuss> bonuses) {
		// 获取Inflater的实例
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bonuses = bonuses;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return bonuses == null ? 0 : bonuses.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		BonussHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.adapter_earnings, null);
			holder = new BonussHolder();
			holder.dateView = (TextView) contentView
					.findViewById(R.id.earning_time);
			holder.amountView = (TextView) contentView
					.findViewById(R.id.earning_money);
			holder.remarkView = (TextView) contentView
					.findViewById(R.id.earning_abstract);
			holder.divider = contentView.findViewById(R.id.earning_divider);
			contentView.setTag(holder);
		} else {
			holder = (BonussHolder) contentView.getTag();
		}

		Bonuss bonuss = bonuses.get(position);
		holder.dateView.setText(bonuss.getEarningsDate());
		holder.amountView.setText(CommonUtils.formatMoney(bonuss.getAmount()));
		holder.remarkView.setText(bonuss.getRemark());

		// With 3 records, only position 2 hides the divider. The else branch restores it because a
		// recycled row may previously have been the last one.
		if (position >= bonuses.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return contentView;
	}

	/**
	 * Child views looked up once per inflated row and reused afterwards through the tag.
	 */
	private class BonussHolder {
		TextView dateView;
		TextView amountView;
		TextView remarkView;
		View divider;
	}
}
