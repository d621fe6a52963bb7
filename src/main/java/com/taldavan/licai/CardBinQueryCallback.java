/*
 * Handles the card-bin lookup response. It sets the activity's selectedBank from the returned bank
 * id, or to null when the call fails or returns no id. It then calls showBank with true only when
 * the card type is "JIE_JI".
 */
package com.taldavan.licai;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.CardBinResponse;
import com.taldavan.persistence.log.Logger;

/**
 * 查询卡bin的回调
 */
class CardBinQueryCallback implements ResponseCallback {

	final CardBinWatcher watcher;

	CardBinQueryCallback(CardBinWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onResponse(Response resp) {
		// The cast happens before the success check, and bin is read afterwards even on failure,
		// for its card type.
		CardBinResponse bin = (CardBinResponse) resp;
		if (resp.isSuccess()) {
			Logger.info("B_LICAI", "BuyProductActivity -> query bank by bin success");
			if (bin.getBankId() == null) {
				watcher.activity.selectedBank = null;
			} else {
				// findBankById maps the returned id to the activity's own bank entry.
				watcher.activity.selectedBank = watcher.activity.findBankById(bin.getBankId());
			}
		} else {
			watcher.activity.selectedBank = null;
			CommonUtils.logException(resp);
		}
		// Any other type, or a null type, passes false to showBank.
		if ("JIE_JI".equals(bin.getBankCardFuncType())) {
			watcher.activity.showBank(watcher.activity.selectedBank, true);
		} else {
			watcher.activity.showBank(watcher.activity.selectedBank, false);
		}
	}
}
