package com.taldavan.error;

import com.taldavan.util.ResultCallback;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * http connection
 */
public class HttpConnService {

    private static HttpConnService instance;
    
    /**
     * One client instance is shared by every GET and POST task and by their threads, so its
     * connection manager pools connections for them.
     */
    static HttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
    
    static final int STATUS_OK = 200;
    
    public static HttpConnService getInstance() {
        synchronized (HttpConnService.class) {
            if (instance == null) {
                instance = new HttpConnService();
            }
            return instance;
        }
    }
    
    /**
     * http get
     */
    public void get(String url, ResultCallback listener) {
        // Each call starts its own thread, so the listener runs on that worker thread, not on the
        // caller's.
        new Thread(new HttpGetTask(url, listener)).start();
    }
    
    /**
     * http post
     */
    public void post(String url, ResultCallback listener) {
        // An empty string is not null, so HttpPostTask tries to parse it as JSON. It logs the
        // JSONException and sends the POST without a body.
        String params = "";
        postWithParams(url, params, listener);
    }
    
    /**
     * http post with params
     */
    public void postWithParams(String url, String params, ResultCallback listener) {
        new Thread(new HttpPostTask(url, listener, params)).start();
    }
}
