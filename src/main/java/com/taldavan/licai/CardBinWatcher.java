/*
 * Watches the card number field of BuyProductActivity and starts a bin query at certain lengths.
 * After each change it refreshes the submit state. It also stores the current length in
 * selectedPosition, which serves as the previous length on the next change.
 */
package com.taldavan.licai;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听输入的文本内容，查询银行卡bin
 */
class CardBinWatcher implements TextWatcher {

	final BuyProductActivity activity;

	CardBinWatcher(BuyProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	/**
	 * Queries when the length rises to 6 (previous length below 6) or falls to 5 (previous 6 or
	 * more). It also queries on every change once the length is 13 or more. Example: typing 5 to 6
	 * queries, and so does deleting 6 to 5.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 输入到第6位，或从6位删到5位，或长度达到13位
		if ((s.length() == 6 && activity.selectedPosition < 6)
				|| (s.length() == 5 && activity.selectedPosition >= 6)
				|| s.length() >= 13) {
			// need to test card bin
			activity.dataManager.queryCardBin(activity.userInfo.getUserId(), s.toString(),
					new CardBinQueryCallback(this));
		}
		activity.updateSubmitState();
		// This must stay after the length check, which reads the previous length.
		activity.selectedPosition = s.length();
	}
}
