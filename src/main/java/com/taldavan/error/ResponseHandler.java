/*
 * Runs on the thread whose Looper it was built with and hands the task's stored response to its
 * callback, ignoring the message contents.
 */
package com.taldavan.error;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {
	
	final OpenApiClient.RequestTask task;
	
	ResponseHandler(OpenApiClient.RequestTask task) {
		this.task = task;
	}
	
	/**
	 * 请求返回,Response为OpenApiClient统一的返回结果
	 */
	@Override
    public void handleMessage(Message msg) {
        task.listener.onResponse(task.response);
    }
}
