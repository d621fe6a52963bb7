/*
 * Opens AgreementActivity for one investment row when the row's agreement view is tapped. The
 * InvestmentAdapter that creates this listener supplies the Context. That Context builds the
 * Intent, reads the title string and starts the activity. The InvestAccount captured at bind time
 * supplies the investId. The page address and a localized title travel as the "weburl" and "title"
 * extras.
 */
package com.taldavan.adapter;

import android.content.Intent;
import android.view.View;

import com.taldavan.R;
import com.taldavan.home.AgreementActivity;
import com.taldavan.login.LoginManager;
import com.pinting.open.pojo.model.asset.InvestAccount;

class AgreementClickListener implements View.OnClickListener {
    final InvestmentAdapter adapter;
    private final InvestAccount investAccount;
    
    AgreementClickListener(InvestmentAdapter investmentAdapter, InvestAccount investAccount) {
        this.adapter = investmentAdapter;
        this.investAccount = investAccount;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, AgreementActivity.class);
        // Both %d conversions need integer-typed ids. The relative path is appended to the login
        // domain, and getCurrentUser() must return a user here.
        String url = String.format(
                "micro2.0/regular/buyAgreementApp?type=android&investId=%1$d&userId=%2$d",
                investAccount.getInvestId(), LoginManager.getCurrentUser().getUserId());
        // No separator is inserted, so the domain value must end where the relative path can start
        // for the address to be well formed.
        intent.putExtra("weburl", LoginManager.getDomain() + url);
        intent.putExtra("title", adapter.context.getResources().getString(R.string.investment_agreement_title));
        adapter.context.startActivity(intent);
    }
}
