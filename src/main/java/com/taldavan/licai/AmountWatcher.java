/*
 * Recomputes the buy form's state after every edit of the amount field, working only through
 * fields and methods of BuyProductActivity. It parses the amount, refreshes the red packet choice
 * when the envelope section is enabled, and redraws the amount display. It then sets canSubmit and
 * asks the activity to redraw the submit button. For a purchase it also shows the expected
 * earnings. When the user has a bound card and the balance can't cover the net amount, it picks a
 * bank card.
 */
package com.taldavan.licai;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.product.Bank;

import java.util.List;

class AmountWatcher implements TextWatcher {

    final BuyProductActivity activity;

    AmountWatcher(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        double amount = CommonUtils.parseDoubleSafe(s.toString());

        if (activity.envelopeLayout != null && activity.envelopeLayout.isEnabled()) {
            activity.updateRedPacket(amount);
        }

        activity.refreshAmount();

        // Any non-zero value sets canSubmit; updateSubmitState then decides what the button shows.
        if (amount == 0) {
            activity.canSubmit = false;
        } else {
            activity.canSubmit = true;
        }

        activity.updateSubmitState();

        if (activity.isBuy) {
            double earnings = 0;
            // Earnings are only computed for whole hundreds of at least 100; any other amount
            // shows 0. For example, 1000 at rate "6" for term 90 gives 1000 * 6 * 90 / 365 / 100 ≈
            // 14.79.
            if (amount >= 100 && amount % 100 == 0) {
                earnings = amount
                        * CommonUtils.parseDoubleSafe(activity.product.getRate())
                        * Integer.valueOf(activity.product.getTerm()) / 365d / 100;

                // amount is reassigned only for this balance check; the earnings above already
                // used the full amount. The red packet's deduction is subtracted first. If
                // lastBank's available balance covers the rest, any selected card is cleared.
                // Otherwise a card is chosen.
                if (activity.isBound) {
                    amount = activity.selectedRedPacket != null
                            ? amount - activity.selectedRedPacket.getSubtract().doubleValue()
                            : amount;
                    if (amount <= activity.lastBank.getAvailableBalance()) {
                        if (activity.selectedBank != null) {
                            activity.updateBank(null);
                        }
                    } else {
                        // A card is only chosen when none is selected, so a card the user already
                        // picked is kept. The first bound card is preferred, then
                        // activity.defaultBank; if both are missing, nothing changes.
                        if (activity.selectedBank == null) {
                            List<Bank> bankList = activity.bindBankInfo == null ? null : activity.bindBankInfo
                                    .getDataList();
                            Bank defaultBank;
                            if (bankList != null && bankList.size() > 0) {
                                defaultBank = bankList.get(0);
                            } else {
                                defaultBank = null;
                            }
                            if (defaultBank != null) {
                                activity.updateBank(defaultBank);
                            } else {
                                if (activity.defaultBank != null) {
                                    activity.updateBank(activity.defaultBank);
                                }
                            }
                        }
                    }
                }
            }

            activity.earningsPrompt.setText(CommonUtils.formatMoney(earnings));
        }
    }
}
