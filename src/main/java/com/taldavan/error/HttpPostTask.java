/*
 * Runs one HTTP POST on a worker thread through the shared client in HttpConnService. The params
 * string is read as a JSON object whose keys become URL-encoded UTF-8 form fields; if it does not
 * parse, the post is sent without a body. As in the GET task, the body is read only on status 200
 * and the result stays null otherwise. The connection is then released and the listener called.
 */
package com.taldavan.error;

import android.text.TextUtils;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class HttpPostTask implements Runnable {
	private final ResultCallback listener;
    
    private final String url;
    
    private final String params;
	
	HttpPostTask(String url, ResultCallback listener, String params) {
		this.url = url;
		this.listener = listener;
		this.params = params;
	}

	@Override
    public void run() {
        // A null or empty url reports "" and sends nothing; unlike the GET task, nothing is
        // logged.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onResult(false, "");
            }
            return;
        }

        String result = null;
        HttpPost httpPost = new HttpPost(url);
        try {
            if (params != null) {
                // Only JSONException is caught here, so a bad params string still lets the request
                // go out. For example, post() passes "", new JSONObject("") throws, and the POST
                // is sent with no entity.
                try {
                    JSONObject jsonParams = new JSONObject(params);
                    Iterator<String> it = jsonParams.keys();
                    List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                    while (it.hasNext()) {
                        String key = it.next();
                        // getString turns non-string values into text, so {"a":"x","b":2} becomes
                        // the form body a=x&b=2.
                        String value = jsonParams.getString(key);
                        nameValuePairList.add(new BasicNameValuePair(key, value));
                    }
                    // An UnsupportedEncodingException here skips the inner catch and lands in the
                    // outer one, so the request is not sent and the result stays null.
                    HttpEntity entity = new UrlEncodedFormEntity(nameValuePairList, "UTF-8");
                    httpPost.setEntity(entity);
                } catch (JSONException e) {
                	Logger.info("HttpConnService", "httpPost setParams JSONException:" + e.getMessage());
                }
            }
            HttpResponse response = HttpConnService.client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpConnService.STATUS_OK) {
                InputStream inputStream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line = "";
                // Lines are joined without their line breaks.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            } else {
            	Logger.error("HttpConnService", "httpPost response status is not ok");
            }
        } catch (UnsupportedEncodingException e) {
        	Logger.error("HttpConnService", "httpPost UnsupportedEncodingException:" + e.getMessage());
        } catch (ClientProtocolException e) {
        	Logger.error("HttpConnService", "httpPost ClientProtocolException:" + e.getMessage());
        } catch (IOException e) {
        	Logger.error("HttpConnService", "httpPost IOException:" + e.getMessage());
        } catch (IllegalStateException e) {
        	Logger.error("HttpConnService", "httpPost IllegalStateException:" + e.getMessage());
        }
        // Closes the response stream and gives the connection back, read or not.
        httpPost.releaseConnection();

        if (listener != null) {
            listener.onResult(false, result);
        }
    }
}
