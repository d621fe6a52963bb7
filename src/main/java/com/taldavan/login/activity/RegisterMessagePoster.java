/*
 * Result callback that ignores its success flag and message and always posts the stored
 * RegisterResponse, as a message's obj, to the detail activity's handler.
 */
package com.taldavan.login.activity;

import android.os.Message;

import com.taldavan.util.ResultCallback;
import com.pinting.open.pojo.response.index.RegisterResponse;

class RegisterMessagePoster implements ResultCallback {

    final RegisterDetailActivity detailActivity;
    private final RegisterResponse registerResponse;

    RegisterMessagePoster(RegisterDetailActivity detailActivity, RegisterResponse registerResponse) {
        this.detailActivity = detailActivity;
        this.registerResponse = registerResponse;
    }

    @Override
    public void onResult(boolean success, String msg) {
        // Called on the alias thread: the activity's handler carries the result to the main thread.
        Message message = new Message();
        // The receiving side reads obj back as the response; RegisterResultHandler, for one, casts
        // it to RegisterResponse.
        message.obj = registerResponse;
        detailActivity.handler.sendMessage(message);
    }
}
