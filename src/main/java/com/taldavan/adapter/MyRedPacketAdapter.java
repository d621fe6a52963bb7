/*
 * Binds RedPacket items to rows of the adapter_redenvelopes layout. Each row shows a background
 * and button text chosen by status, the full and subtract amounts, the serial name, the target and
 * the use period. One click listener, set from outside through setUseClickListener, is shared by
 * every INIT row. Whether that listener is null is checked at bind time, so it applies only to
 * rows bound after it is set. Rows are recycled through a view holder kept in the view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.asset.RedPacket;

import java.text.NumberFormat;
import java.util.List;

public class MyRedPacketAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RedPacket> packets;
	/**
	 * Default-locale number format, created once and reused to render the subtract amount on every
	 * bind.
	 */
	private NumberFormat numberFormat;
	/**
	 * Stays null until setUseClickListener is called; while null, INIT rows get no click handler.
	 */
	private View.OnClickListener useClickListener;

	public MyRedPacketAdapter(Context context, List<RedPacket> packets) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.packets = packets;
		this.numberFormat = NumberFormat.getInstance();
	}

	@Override
	public int getCount() {
		return (packets == null) ? 0 : packets.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	private class RedPacketViewHolder {
		FrameLayout box;
		ImageView background;
		TextView full;
		TextView minus;
		TextView title;
		TextView describe;
		TextView timeLimit;
		RelativeLayout useButton;
		TextView useText;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPacketViewHolder holder = null;

		if (convertView == null) {
			holder = new RedPacketViewHolder();
			convertView = inflater.inflate(R.layout.adapter_redenvelopes, null);
			holder.box = (FrameLayout) convertView
					.findViewById(R.id.redenvelope_box);
			holder.background = (ImageView) convertView
					.findViewById(R.id.redenvelope_bg);
			holder.full = (TextView) convertView.findViewById(R.id.the_full);
			holder.minus = (TextView) convertView.findViewById(R.id.the_minus);
			holder.title = (TextView) convertView
					.findViewById(R.id.envelope_title);
			holder.describe = (TextView) convertView
					.findViewById(R.id.envelope_describe);
			holder.timeLimit = (TextView) convertView
					.findViewById(R.id.envelope_time_limit);
			holder.useButton = (RelativeLayout) convertView
					.findViewById(R.id.immediate_use);
			holder.useText = (TextView) convertView
					.findViewById(R.id.immediate_use_text);
			convertView.setTag(holder);
		} else {
			holder = (RedPacketViewHolder) convertView.getTag();
		}

		RedPacket packet = packets.get(position);

		// INIT, OVER and BUYING are matched exactly. Only INIT is usable and wires up the use
		// button; a recycled row loses the listener it had.
		holder.useButton.setOnClickListener(null);
		if ("INIT".equals(packet.getStatus())) {
			holder.background.setImageResource(R.drawable.my_red_packet_bg);
			holder.useText.setText(context.getResources().getString(
					R.string.immediate_use));
			if (useClickListener != null)
				holder.useButton.setOnClickListener(useClickListener);
		} else if ("OVER".equals(packet.getStatus())) {
			holder.background.setImageResource(R.drawable.my_red_packet_bg_gray);
			holder.useText.setText(context.getResources().getString(
					R.string.expired));

		} else if ("BUYING".equals(packet.getStatus())) {
			holder.background.setImageResource(R.drawable.my_red_packet_bg_gray);
			holder.useText.setText(context.getResources().getString(
					R.string.in_use));
		}

		// The full amount goes through CommonUtils.formatAmount inside the the_full_minus format
		// string. The subtract amount below uses the locale NumberFormat instead, so the two
		// amounts can be formatted differently.
		String fullMoney = CommonUtils.formatAmount(packet.getFull());
		String full = String.format(
				context.getResources().getString(R.string.the_full_minus),
				fullMoney);
		holder.full.setText(full);

		String minusMoney = numberFormat.format(packet.getSubtract());
		holder.minus.setText(minusMoney);

		float textSize;
		// Five or more characters, grouping separators included, switch to the smaller size. For
		// example, with "," grouping, 1000 becomes "1,000" (5 characters, small size) and 999
		// stays "999" (normal size). Dimensions come back in pixels and are converted to sp
		// because setTextSize(float) takes sp.
		if (minusMoney.length() >= 5) {
			textSize = CommonUtils.pxToSp(context, context.getResources()
					.getDimension(R.dimen.envelope_minus_small_size));
		} else {
			textSize = CommonUtils.pxToSp(context, context.getResources()
					.getDimension(R.dimen.envelope_minus_size));
		}
		holder.minus.setTextSize(textSize);

		holder.title.setText(packet.getSerialName());
		holder.describe.setText(packet.getTarget());

		// The period is shown as the start value, then "至", then the end value, each as the packet
		// returns it.
		holder.timeLimit.setText(packet.getUseTimeStart() + "至" + packet.getUseTimeEnd());

		// set margin
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.box
				.getLayoutParams();
		// Only the last row gets the bottom margin; every other row is reset to 0 because rows are
		// recycled.
		if (packets.size() - 1 == position) {
			layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.activity_vertical_margin);
		} else {
			layoutParams.bottomMargin = 0;
		}
		holder.box.setLayoutParams(layoutParams);

		return convertView;
	}

	/**
	 * Takes effect for rows bound after this call; rows already on screen keep their listener
	 * until they are bound again.
	 */
	public void setUseClickListener(View.OnClickListener useClickListener) {
		this.useClickListener = useClickListener;
	}
}
