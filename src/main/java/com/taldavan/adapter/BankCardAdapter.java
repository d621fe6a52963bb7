/*
 * Binds a list of BankCard objects to rows of the adapter_mybank layout, reusing inflated rows
 * through a view holder stored in each view's tag. Each row shows a bank logo, a formatted bank
 * and card label and, for a card flagged first, a marker. Tapping that marker opens a declaration
 * dialog. DeclareClickListener calls showDeclareDialog, and DeclareDialogListener dismisses the
 * same dialog through the package-visible dialog field, so all three classes share one dialog
 * instance.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.login.LoginManager;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ImageHelper;
import com.taldavan.view.CustomDialog;
import com.pinting.open.pojo.model.asset.BankCard;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BankCard> cards;
    /**
     * Created on the first showDeclareDialog call and kept afterwards; package-visible so
     * DeclareDialogListener can dismiss it.
     */
    CustomDialog dialog;
    
    public BankCardAdapter(Context context, ArrayList<BankCard> cards){
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cards = cards;
    }
    
    private class BankCardViewHolder {
        LinearLayout root;
        ImageView icon;
        TextView name;
        TextView anquanText;
        RelativeLayout anquanIcon;
        View divider;
    }
    
    @Override
    public int getCount() {
        return (cards == null) ? 0 : cards.size();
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
        BankCardViewHolder holder = null;
        
        // With no recycled row, a new one is inflated and its child views are cached in a holder
        // set as the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_mybank, null);
            
            holder = new BankCardViewHolder();
            holder.root = (LinearLayout) convertView
                    .findViewById(R.id.mybank_list_box);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.mybank_list_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.mybank_list_name);
            holder.anquanText = (TextView) convertView
                    .findViewById(R.id.anquan_card_text);
            holder.anquanIcon = (RelativeLayout) convertView
                    .findViewById(R.id.know_anquan_card_icon);
            holder.divider = convertView
                    .findViewById(R.id.mybank_list_divider);
            
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        BankCard card = cards.get(position);
        // The logo URL is the login domain with the card's small logo path appended directly.
        ImageHelper.load(LoginManager.getDomain() + card.getSmallLogo(),
                holder.icon, null);
        holder.name.setText(CommonUtils.formatCardLabel(card.getBankName(),
                card.getCardNo(), null));
        
        // isFirst is a nullable Integer: null and any value other than 1 hide the marker. Both
        // branches set visibility because a recycled row may carry the previous card's state.
        if (card.getIsFirst() != null && card.getIsFirst() == 1) {
            holder.anquanText.setVisibility(View.VISIBLE);
            holder.anquanIcon.setVisibility(View.VISIBLE);
            // A new listener is made on every bind; each one only points back at this adapter.
            holder.anquanIcon.setOnClickListener(new DeclareClickListener(this));
        } else {
            holder.anquanText.setVisibility(View.GONE);
            holder.anquanIcon.setVisibility(View.GONE);
        }

        // The first row gets 16 dp above it; a row recycled from it gets 0 again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.root
                .getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = CommonUtils.dpToPx(context, 16);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.root.setLayoutParams(layoutParams);
        // The divider is hidden only under the last row, and only when there are at least two
        // cards. With 3 cards, positions 0 and 1 show it and position 2 hides it; with 1 card,
        // position 0 keeps it.
        if (cards.size() - 1 == position && cards.size() > 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    /**
     * Builds and configures the dialog only on the first call, with title, message and one left
     * button whose listener dismisses it. Later calls just show the same instance again.
     */
    final void showDeclareDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(context);
            Resources resources = context.getResources();
            dialog.setTitleAndMessage(
                    resources.getString(R.string.anquan_card_declare),
                    resources.getString(R.string.anquan_card_declare_content))
                    .setLeftButtonWithColor(
                            resources.getString(R.string.i_know),
                            R.drawable.custom_dialog_btn_selector_maincolor)
                    .setButtonClickListener(new DeclareDialogListener(this));
        }
        dialog.show();
    }
    
}
