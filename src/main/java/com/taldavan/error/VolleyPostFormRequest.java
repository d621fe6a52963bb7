/*
 * A StringRequest whose form parameters come from the map given at construction, for Volley to
 * encode as the body.
 */
package com.taldavan.error;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class VolleyPostFormRequest extends StringRequest {
	private final Map<String, String> params;
	
	VolleyPostFormRequest(int method, String url, Response.Listener<String> successListener,
		Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, successListener, errorListener);
        this.params = params;
	}

	@Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // A null map becomes an empty one, which Volley sends as no body.
        return (params == null ? new HashMap<String, String>() : params);
    }
}
