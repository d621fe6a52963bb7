/*
 * Handles taps in the red packet list. A packet whose getFull threshold is above the activity's
 * amount is ignored. Otherwise it becomes the selection, the adapter redraws with its id marked,
 * and the "don't use" check mark is hidden.
 */
package com.taldavan.licai;

import android.view.View;
import android.widget.AdapterView;

import com.pinting.open.pojo.model.asset.RedPacket;

class RedPacketItemClickListener implements AdapterView.OnItemClickListener {

    final BuyRedEnvelopeActivity activity;

    RedPacketItemClickListener(BuyRedEnvelopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        RedPacket packet = activity.packets.get(position);
        // For example, with amount 500 a packet with full 1000 can't be chosen, and the previous
        // selection stays.
        if (activity.amount < packet.getFull()) {
            return;
        }
        activity.selectedPacket = packet;
        activity.selectedId = packet.getId();
        activity.adapter.setSelectedId(activity.selectedId);
        activity.adapter.notifyDataSetChanged();
        activity.notUseCheck.setVisibility(View.GONE);
    }
}
