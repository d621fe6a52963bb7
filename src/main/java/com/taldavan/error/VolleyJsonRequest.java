/*
 * Wraps JsonObjectRequest, which sends the given JSON object as the request body, as a POST when
 * the object is non-null; getParams just returns the superclass value.
 */
package com.taldavan.error;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class VolleyJsonRequest extends JsonObjectRequest {
    VolleyJsonRequest(String url, 
            JSONObject object, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        super(url, object, successListener, errorListener);
    }
    
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return super.getParams();
    }
}
