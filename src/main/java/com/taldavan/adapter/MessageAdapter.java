/*
 * Binds Message items to rows of the adapter_message layout, showing title, push time and
 * abstract. Rows are recycled through a view holder stored in the view's tag. The "more" indicator
 * and the bottom margin are set on every bind, so a recycled row keeps no state from the message
 * it showed before.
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
import com.pinting.open.pojo.model.asset.Message;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Message> messages;

    private class MessageViewHolder {
        private LinearLayout listBox;
        private TextView titleView;
        private TextView timeView;
        private TextView summaryView;
        private LinearLayout moreBox;
    }

    public MessageAdapter(Context context, List<Message> messages){
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return (messages == null) ? 0 : messages.size();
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
        MessageViewHolder holder = null;

        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.adapter_message, null);

            holder.listBox = (LinearLayout) convertView
                    .findViewById(R.id.msg_list_box);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.msg_list_title);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.msg_list_time);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.msg_list_summary);
            holder.moreBox = (LinearLayout) convertView
                    .findViewById(R.id.msg_list_more);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        Message message = messages.get(position);

        holder.titleView.setText(message.getTitle());
        holder.timeView.setText(message.getPushTime());
        holder.summaryView.setText(message.getPushAbstract());

        // Push type 3 hides the "more" box and every other type shows it. The else branch is
        // needed to undo a hide left on a recycled row.
        if (message.getPushType() == 3) {
            holder.moreBox.setVisibility(View.GONE);
        } else {
            holder.moreBox.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.listBox
                .getLayoutParams();
        // Only the last row gets a bottom margin, read in pixels from activity_vertical_margin.
        // With 5 messages only position 4 gets it, and a recycled row bound to positions 0 to 3 is
        // reset to 0.
        if (position == messages.size() - 1) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(
                    R.dimen.activity_vertical_margin);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.listBox.setLayoutParams(layoutParams);

        return convertView;
    }

}
