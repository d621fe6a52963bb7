/*
 * Sends open-API requests on a new thread per call through a static AppOpenClient. Each response
 * comes back on the thread that called send: RequestTask stores the response and posts a message
 * to its ResponseHandler, which invokes the callback.
 */
package com.taldavan.error;

import android.os.Handler;

import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.client.OpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;
import com.taldavan.util.ResponseCallback;

/**
 * 向后台发送请求
 */
public class OpenApiClient {
	/** instance */
	private static OpenApiClient instance;
	
	/** client */
	private static OpenClient client;
	
	/** 获取实例化的类 */
	public static OpenApiClient getInstance() {
		synchronized (OpenApiClient.class) {
			if (instance == null) {
				instance = new OpenApiClient();
			}
			return instance;
		}
	}
	
	public OpenApiClient() {
		client = new AppOpenClient("test");
	}
	
	/** 以默认版本发送请求 */
	public void send(Request request, ResponseCallback listener) {
		send("v_1.0.0", request, listener);
	}
	
	/** 发送请求 */
	public void send(String version, Request request, ResponseCallback listener) {
		// The version is written into the caller's request object before the thread starts; send
		// without a version uses v_1.0.0.
		request.setVersion(version);
		new Thread(new RequestTask(listener, request)).start();
	}
	
	class RequestTask implements Runnable {
		/** 请求 */
		private Request request;
		
		/** handler */
		private Handler handler = new ResponseHandler(this);
		
		/** listener */
		ResponseCallback listener;
		
		/** response */
		Response response;
		
		/**
		 * The handler field is built during construction, so send must run on a thread with a
		 * Looper, such as the main thread; the callback later runs on that thread.
		 */
		public RequestTask(ResponseCallback listener, Request request) {
			this.listener = listener;
			this.request = request;
		}
		
		@Override
        public void run() {
            response = client.execute(request);
            handler.sendEmptyMessage(0);
        }
	}
}
