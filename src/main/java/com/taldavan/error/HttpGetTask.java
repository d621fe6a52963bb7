/*
 * Runs one HTTP GET on a worker thread through the client shared in HttpConnService and hands the
 * body text to the callback. An empty url skips the request and reports an empty string. Otherwise
 * the body is read only on status 200, and any other status or a caught exception leaves the
 * result null. The connection is released before the callback either way.
 */
package com.taldavan.error;

import android.text.TextUtils;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

class HttpGetTask implements Runnable {
    private final ResultCallback listener;
    
    private final String url;
    
    HttpGetTask(String url, ResultCallback listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
    public void run() {
        // TextUtils.isEmpty is true for both null and an empty string, so either one reports ""
        // rather than null and makes no request.
        if (TextUtils.isEmpty(url)) {
            Logger.error("HttpConnService", "httpGet url is null");
            if (listener != null) {
                listener.onResult(false, "");
            }
            return;
        }

        String result = null;
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = HttpConnService.client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpConnService.STATUS_OK) {
                InputStream inputStream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line = "";
                // readLine drops line breaks, so a body holding the two lines a and b comes back
                // as ab.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            } else {
                Logger.error("HttpConnService", "httpGet response status is not ok");
            }
        } catch (ClientProtocolException e) {
        	Logger.error("HttpConnService", "httpGet ClientProtocolException:" + e.getMessage());
        } catch (IOException e) {
        	Logger.error("HttpConnService", "httpGet IOException:" + e.getMessage());
        } catch (IllegalStateException e) {
        	Logger.error("HttpConnService", "httpGet IllegalStateException:" + e.getMessage());
        }
        // Closes the response stream and gives the connection back, read or not.
        httpGet.releaseConnection();

        // With a null listener the result is simply dropped.
        if (listener != null) {
            listener.onResult(false, result);
        }
    }
    
}
