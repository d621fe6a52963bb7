/*
 * Opens MsgDetailActivity for the tapped row and passes the message id under the "id" extra. The
 * tapped position indexes activity.messages directly, so the adapter's rows must match that list
 * one for one.
 */
package com.taldavan.assets.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavan.persistence.log.Logger;

/**
 * A tapped message opens its detail, looked up by id.
 */
class MsgItemClickListener implements AdapterView.OnItemClickListener {

    final MsgCenterActivity activity;

    MsgItemClickListener(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Logger.info("B_ASSET", "MsgCenterActivity -> click message " + position);
        Intent intent = new Intent(activity, MsgDetailActivity.class);
        intent.putExtra("id", activity.messages.get(position).getId());
        activity.startActivity(intent);
    }
}
