/*
 * Queues Volley requests on the application's RequestQueue and reports results to a
 * ResultCallback. The success listeners send true with the body text, and VolleyErrorListener
 * sends false with a JSON string of status and error. Every request gets the TAG tag before being
 * added, and cancelAll cancels by that tag.
 */
package com.taldavan.error;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldavan.MApplication;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * volley connection
 */
public class VolleyConnService {
    
    private static final String TAG = "VolleyConn";
    
    private static VolleyConnService instance;
    
    /**
     * Read once when the singleton is built, so MApplication must already hold its queue by the
     * first getInstance call.
     */
    private RequestQueue requestQueue = MApplication.getInstance().getRequestQueue();
    
    public static VolleyConnService getInstance() {
        synchronized (VolleyConnService.class) {
            if (instance == null) {
                instance = new VolleyConnService();
            }
            return instance;
        }
    }
    
    /** volley get string */
    public void getString(String url, ResultCallback listener) {
        StringRequest request = new UtfStringRequest(Request.Method.GET, url, new VolleyStringSuccessListener(listener),
                new VolleyErrorListener(listener));
        request.setShouldCache(true);
        addToQueue(request);
    }
    
    /** volley post form */
    public void postForm(String url, Map<String, String> map, ResultCallback listener) {
        // The map becomes the form parameters through VolleyPostFormRequest; a null map yields
        // none.
        StringRequest request = new VolleyPostFormRequest(Request.Method.POST, url, new VolleyPostSuccessListener(listener),
                new VolleyErrorListener(listener), map);
        request.setShouldCache(true);
        addToQueue(request);
    }
    
    /** volley post json */
    public void postJson(String url, ResultCallback listener) {
        // The body comes from a fixed two-entry map, not from caller input, and listener is handed
        // only to the error listener.
        Map<String, String> params = new HashMap<String, String>();
        params.put("w", "2459115");
        params.put("u", "f");
        JSONObject jsonObject = new JSONObject(params);
        
        JsonObjectRequest jsonRequest = new VolleyJsonRequest(url, jsonObject, new VolleyJsonSuccessListener(),
                new VolleyErrorListener(listener));
        jsonRequest.setShouldCache(false);
        addToQueue(jsonRequest);
    }
    
    private void addToQueue(Request<?> request) {
        request.setTag(TAG);
        requestQueue.add(request);
        requestQueue.start();
    }
    
    public void cancelAll() {
        // Guards the case where MApplication returned no queue; otherwise cancels each pending
        // request tagged TAG.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }
    
    private class VolleyErrorListener implements Response.ErrorListener {
        
        private ResultCallback listener;
        
        public VolleyErrorListener(ResultCallback listener) {
            this.listener = listener;
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            // Index 0 is read as the status code and index 1 as the message, matching the log
            // line.
            String[] errorDetails = VolleyErrorHelper.getErrorDetails(error);
            Logger.error(TAG, "onErrorResponse statusCode:" + errorDetails[0] + ", error:" + errorDetails[1]);
            
            JSONObject errRlt = new JSONObject();
            try {
                // The callback gets text such as {"error":"msg","statusCode":"404"}; if put
                // throws, whatever was added so far is still sent.
                errRlt.put("error", errorDetails[1]);
                errRlt.put("statusCode", errorDetails[0]);
            } catch (JSONException e) {
            	Logger.error(TAG, "onErrorResponse JSONException:" + e.getMessage());
            }
            
            if (listener != null) {
                listener.onResult(false, errRlt.toString());
            }
        }
    }
}
