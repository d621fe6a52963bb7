/*
 * Forwards a successful Volley POST string response to the ResultCallback as true with the body;
 * with a null callback the response is dropped.
 */
package com.taldavan.error;

import com.android.volley.Response;
import com.taldavan.util.ResultCallback;

class VolleyPostSuccessListener implements Response.Listener<String> {
	private final ResultCallback listener;
    
    VolleyPostSuccessListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
    public void onResponse(String response) {
        if (listener != null) {
            listener.onResult(true, response);
        }
    }
}
