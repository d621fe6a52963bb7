/*
 * Binds Bank entries to rows of the adapter_payment layout. Each row shows the formatted card
 * label and the single and daily limits. For a bank marked unavailable, the row is disabled, the
 * label is greyed and an explanatory text is shown. Each row's card name view is tagged with its
 * Bank, and PaymentViewHolder exposes box and cardName publicly. Rows are recycled through the
 * holder stored in the view's tag.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.product.Bank;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Bank> banks;

    public PaymentAdapter(Context context, List<Bank> banks){
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return (banks == null) ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters in this package, the id here is the position itself.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder = null;
        
        if (convertView == null) {
            holder = new PaymentViewHolder();
            convertView = inflater.inflate(R.layout.adapter_payment, null);
            holder.box = (RelativeLayout) convertView.findViewById(R.id.payment_box);
            holder.cardName = (TextView) convertView.findViewById(R.id.payment_card_name);
            holder.quota = (TextView) convertView.findViewById(R.id.payment_quota);
            holder.unavailableText = (TextView) convertView.findViewById(R.id.card_not_available);
            
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }
        
        Bank bank = banks.get(position);
        // available stays true unless the bank is unavailable; unavailableLabel then holds the label
        // shown.
        boolean available = true;
        String unavailableLabel = "";
        
        String cardLabel = CommonUtils.formatCardLabel(bank.getBankName(),
                bank.getCardNo(), bank.getIsFirst());
        holder.cardName.setText(cardLabel);
        
        String limit = formatLimit(bank);
        holder.quota.setText(limit);

        // isAvailable is a nullable Integer: only the value 2 marks the bank unavailable, so null,
        // 0 or 1 keep the row enabled.
        if (bank.getIsAvailable() != null && bank.getIsAvailable() == 2) {
            unavailableLabel = context.getResources().getString(R.string.zanbukeyong);
            available = false;
        }

        // Both branches set text colour, enabled state and label visibility, so a row recycled
        // from an unavailable bank is fully restored.
        if (available) {
            holder.cardName.setTextColor(context.getResources().getColor(R.color.black));
            holder.box.setEnabled(true);
            holder.unavailableText.setVisibility(View.GONE);
        } else {
            holder.cardName.setTextColor(context.getResources().getColor(R.color.third_type_text));
            holder.box.setEnabled(false);
            holder.unavailableText.setVisibility(View.VISIBLE);
            holder.unavailableText.setText(unavailableLabel);
        }
        
        // Set on every bind so the tag always matches the bank this row now shows.
        holder.cardName.setTag(bank);
        
        return convertView;
    }
    
    /**
     * Fills the bank_limit format string with the per-transaction limit, then the daily limit,
     * each passed through formatMoney. The resource's placeholders must take two strings in that
     * order.
     */
    private String formatLimit(Bank bank) {
        String format = context.getResources().getString(R.string.bank_limit);
        return String.format(format,
                CommonUtils.formatMoney(bank.getOneTop()),
                CommonUtils.formatMoney(bank.getDayTop()));
    }
    
    public class PaymentViewHolder {
        public RelativeLayout box;
        public TextView cardName;
        TextView quota;
        TextView unavailableText;
    }
}
