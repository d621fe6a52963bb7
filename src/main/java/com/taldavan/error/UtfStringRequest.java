package com.taldavan.error;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.taldavan.persistence.log.Logger;

import org.apache.http.protocol.HTTP;

class UtfStringRequest extends StringRequest {
	protected final String charset;
	
	UtfStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.charset = "charset=UTF-8";
	}

	@Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The Content-Type entry gets charset=UTF-8 appended before the superclass sees the
            // response. For example, "text/plain" becomes "text/plain;charset=UTF-8", and a
            // missing header becomes "text/plain;charset=UTF-8" too (the charset is read only
            // after a type).
            String contentType = response.headers.get(HTTP.CONTENT_TYPE);
            if (contentType == null) {
                contentType = HTTP.PLAIN_TEXT_TYPE + ";" + charset;
            } else {
                contentType += ";" + charset;
            }
            response.headers.put(HTTP.CONTENT_TYPE, contentType);
        } catch (Exception e) {
        	// A failure here is only logged; the response is still handed on.
        	Logger.error("VolleyConn", "reqGetStr -> parseNetworkResponse exception:" + e.getMessage());
        }

        return super.parseNetworkResponse(response);
    }
	
}
