/*
 * Feeds a list view with one row per Bank from the list given at construction. getView inflates a
 * row or reuses a recycled one, and caches the row's three child views in a holder stored as the
 * row's tag. It then fills in the bank name and either the per-transaction and daily limits or a
 * not-available string. Last, it sets an icon chosen from the bank code by getBankIconRes. The
 * adapter keeps a reference to the caller's list rather than copying it, so later edits to that
 * list show once the view is redrawn.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavan.R;
import com.pinting.open.pojo.model.product.Bank;

import java.util.ArrayList;

/**
 * 银行卡适配器
 *
 * Binds each Bank to a row showing its icon, name and limits, or an unavailable notice.
 */
public class BankListAdapter extends BaseAdapter {
	/**
	 * Kept only to read string resources in getView.
	 */
	private Context context;

	private LayoutInflater inflater;

	private ArrayList<Bank> banks;

	public BankListAdapter(Context context, ArrayList<Bank> banks) {
		this.context = context;
		// 获取Inflater的实例
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.banks = banks;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the Bank at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		BankListHolder holder;
		// The findViewById lookups run once per newly inflated row; a recycled row gets its holder
		// back from the tag.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.adapter_bank_list, null);
			holder = new BankListHolder();
			holder.iconView = (ImageView) contentView
					.findViewById(R.id.bank_list_icon);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.bank_list_name);
			holder.limitView = (TextView) contentView
					.findViewById(R.id.bank_list_xiane);
			contentView.setTag(holder);
		} else {
			holder = (BankListHolder) contentView.getTag();
		}

		Bank bank = banks.get(position);
		holder.nameView.setText(bank.getBankName());

		Integer isAvailable = bank.getIsAvailable();
		// A null availability flag is treated like 1, meaning available; any other value shows the
		// not-available text instead of the limits.
		if (isAvailable == null || isAvailable == 1) {
			// The format string receives the single-transaction top first and the daily top
			// second.
			String limitStr = String.format(
					context.getResources().getString(R.string.bank_limit_2),
					bank.getOneTop(), bank.getDayTop());
			holder.limitView.setText(limitStr);
		} else {
			holder.limitView.setText(context.getResources().getString(
					R.string.zanbukeyong));
		}

		int iconResId = getBankIconRes(bank.getPay19BankCode());
		holder.iconView.setImageResource(iconResId);

		return contentView;
	}

	/**
	 * Caches a row's child views so that binding a recycled row skips findViewById.
	 */
	private class BankListHolder {
		ImageView iconView;
		TextView nameView;
		TextView limitView;
	}

	/**
	 * Maps a bank code to a drawable by exact, case-sensitive match: "CMB" gives R.drawable.cmb,
	 * while null, "cmb", "BOB" or any unlisted code gives 0. Every branch overwrites the initial
	 * citic value, so that value is never returned on its own.
	 */
	private int getBankIconRes(String bankcode) {
		int src = R.drawable.citic;
		if ("ICBC".equals(bankcode)) {
			src = R.drawable.icbc;
		} else if ("ABC".equals(bankcode)) {
			src = R.drawable.abc;
		} else if ("BOC".equals(bankcode)) {
			src = R.drawable.boc;
		} else if ("CCB".equals(bankcode)) {
			src = R.drawable.ccb;
		} else if ("COMM".equals(bankcode)) {
			src = R.drawable.comm;
		} else if ("CMB".equals(bankcode)) {
			src = R.drawable.cmb;
		} else if ("CIB".equals(bankcode)) {
			src = R.drawable.cib;
		} else if ("SPDB".equals(bankcode)) {
			src = R.drawable.spdb;
		} else if ("CEB".equals(bankcode)) {
			src = R.drawable.ceb;
		} else if ("GDB".equals(bankcode)) {
			src = R.drawable.gdb;
		} else if ("PAB".equals(bankcode)) {
			src = R.drawable.pab;
		} else if ("HXB".equals(bankcode)) {
			src = R.drawable.hxb;
		} else if ("CMBC".equals(bankcode)) {
			src = R.drawable.cmbc;
		} else if ("BOS".equals(bankcode)) {
			src = R.drawable.bos;
		} else if ("POSTGC".equals(bankcode)) {
			src = R.drawable.postgc;
		} else if ("BOB".equals(bankcode)) {
			src = 0;
		} else if ("CITIC".equals(bankcode) || "CITIC".equals(bankcode)) {
			src = R.drawable.citic;
		} else {
			src = 0;
		}
		return src;
	}

}
