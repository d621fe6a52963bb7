/*
 * Click handler for the marker on a first-flagged bank card row; it only asks its BankCardAdapter
 * to show the shared declaration dialog.
 */
package com.taldavan.adapter;

import android.view.View;

class DeclareClickListener implements View.OnClickListener {
    final BankCardAdapter adapter;

    DeclareClickListener(BankCardAdapter bankCardAdapter) {
        this.adapter = bankCardAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.showDeclareDialog();
    }
}
