/*
 * Handler that takes a RegisterResponse from each message's obj and passes it to
 * RegisterDetailActivity.queryRegisterRedPacket, on the thread of the Looper the handler is bound
 * to.
 */
package com.taldavan.login.activity;

import android.os.Handler;
import android.os.Message;

import com.pinting.open.pojo.response.index.RegisterResponse;

class RegisterResultHandler extends Handler {

    final RegisterDetailActivity detailActivity;

    RegisterResultHandler(RegisterDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        RegisterResponse p = (RegisterResponse) msg.obj;
        detailActivity.queryRegisterRedPacket(p);
    }
}
