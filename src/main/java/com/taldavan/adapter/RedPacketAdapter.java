/*
 * Lists red packets and marks each one against two pieces of state: the purchase amount and the
 * selected packet id. A packet whose getFull threshold is at or below the amount gets the normal
 * background, and the others get the gray one. The packet whose id equals selectedId shows the
 * check icon. setAmount and setSelectedId only store the new values; rows pick them up on their
 * next getView, so the caller has to refresh the list afterwards.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.asset.RedPacket;

import java.text.NumberFormat;
import java.util.List;

/**
 * “红包”适配器
 *
 * Marks each red packet as usable or not for the current amount, and ticks the selected one.
 */
public class RedPacketAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RedPacket> packets;
	/**
	 * Starts at 0, so until setAmount is called every packet with a positive threshold is gray.
	 */
	private double amount = 0.00;
	/**
	 * Starts at the constructor value; an id that matches no packet leaves every row unchecked.
	 */
	private int selectedId = 0;

	/**
	 * Default-locale number format for the discount figure; any grouping separators it adds count
	 * toward the length test in getView.
	 */
	private NumberFormat formatter;

	public RedPacketAdapter(Context context, List<RedPacket> packets,
			int selectedId) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.packets = packets;
		this.selectedId = selectedId;

		formatter = NumberFormat.getInstance();
	}

	@Override
	public int getCount() {
		return packets == null ? 0 : packets.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RedPacketHolder holder;

		if (view == null) {
			holder = new RedPacketHolder();
			view = inflater.inflate(R.layout.adapter_buy_envelopes, null);

			holder.box = (FrameLayout) view.findViewById(R.id.envelope_box);
			holder.background = (ImageView) view
					.findViewById(R.id.envelope_bg);
			holder.fullText = (TextView) view
					.findViewById(R.id.the_full);
			holder.minusText = (TextView) view
					.findViewById(R.id.the_minus);
			holder.titleText = (TextView) view
					.findViewById(R.id.envelope_title);
			holder.describeText = (TextView) view
					.findViewById(R.id.envelope_describe);
			holder.timeLimitText = (TextView) view
					.findViewById(R.id.envelope_time_limit);
			holder.checkedIcon = (ImageView) view
					.findViewById(R.id.envelope_checked);

			view.setTag(holder);
		} else {
			holder = (RedPacketHolder) view.getTag();
		}

		RedPacket red = packets.get(position);

		// With amount 500, a packet needing 500 shows as active and one needing 1000 shows gray;
		// equality counts as reaching the threshold.
		if (amount >= red.getFull()) {
			holder.background.setImageResource(R.drawable.buy_red_packet_bg);
		} else {
			holder.background.setImageResource(R.drawable.buy_red_packet_bg_gray);
		}

		// Both branches set the visibility because the row may be recycled from the selected
		// packet.
		if (selectedId == red.getId()) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkedIcon.setVisibility(View.GONE);
		}

		String fullM = CommonUtils.formatAmount(red.getFull());
		String fullAndMinus = String.format(context.getResources().getString(
				R.string.the_full_minus), fullM);
		holder.fullText.setText(fullAndMinus);

		String minusM = formatter.format(red.getSubtract());
		holder.minusText.setText(minusM);

		float minusTextSize = 0;
		// Longer discount text switches to the smaller size. For example, under a locale with
		// comma grouping, 1000 formats as "1,000" (5 characters) and gets the small size, while
		// 500 keeps the normal size.
		if (minusM.length() >= 5) {
			// getDimension returns pixels, while setTextSize(float) takes sp, so the value goes
			// through pxToSp first.
			minusTextSize = CommonUtils.pxToSp(context, context.getResources()
					.getDimension(R.dimen.envelope_minus_small_size));
		} else {
			minusTextSize = CommonUtils.pxToSp(context, context.getResources()
					.getDimension(R.dimen.envelope_minus_size));
		}
		holder.minusText.setTextSize(minusTextSize);

		holder.titleText.setText(red.getSerialName());
		holder.describeText.setText(red.getTarget());
		// The validity window is shown as the start, a joining character, then the end, exactly as
		// the getters return them.
		holder.timeLimitText.setText(red.getUseTimeStart() + "至" + red.getUseTimeEnd());

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.box
				.getLayoutParams();
		// Only the last row gets the bottom margin; the others reset it to 0 because a row may be
		// recycled from the last position.
		if (packets.size() - 1 == position) {
			// 底部边距
			int marginBottom = context.getResources().getDimensionPixelSize(
					R.dimen.activity_vertical_margin);
			layoutParams.bottomMargin = marginBottom;
		} else {
			layoutParams.bottomMargin = 0;
		}
		holder.box.setLayoutParams(layoutParams);

		return view;
	}

	private class RedPacketHolder {
		FrameLayout box;
		ImageView background;
		TextView fullText;
		TextView minusText;
		TextView titleText;
		TextView describeText;
		TextView timeLimitText;
		ImageView checkedIcon;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

}
