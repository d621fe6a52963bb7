/*
 * Handles a tap on a row of the bank selection dialog. Rows whose box is disabled are ignored.
 * Otherwise the activity shows the tapped Bank and the dialog is dismissed, and in buy mode an
 * analytics event is recorded first.
 */
package com.taldavan.licai;

import android.view.View;
import android.widget.AdapterView;

import com.taldavan.adapter.PaymentAdapter;
import com.taldavan.persistence.log.Logger;
import com.pinting.open.pojo.model.product.Bank;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/*
 * 银行列表区域点击事件
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

	final BuyProductActivity activity;

	BankItemClickListener(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must hold its PaymentViewHolder, and the holder's cardName tag must
		// hold the Bank. Without those tags, these casts fail.
		PaymentAdapter.PaymentViewHolder holder = (PaymentAdapter.PaymentViewHolder) view.getTag();
		// A disabled row box marks a bank that can't be chosen, and the dialog stays open.
		if ( !holder.box.isEnabled() ) {
			Logger.info( "B_LICAI", "BuyProductActivity -> select bank not avaliable" );
			return;
		}
		Bank bank = (Bank) holder.cardName.getTag();
		// 友盟事件统计
		if ( activity.isBuy ) {
			Map<String, String> map = new HashMap<String, String>();
			map.put( "bank", bank.getBankName() );
			MobclickAgent.onEvent( activity, "newuser_change_bank", map );
		}
		activity.showBank( bank, true );
		activity.bankDialog.dismiss();
	}
}
