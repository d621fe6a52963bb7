package com.taldavan.error;

import com.a.a.a.A;
import com.a.a.l;
import com.a.a.t;
import com.taldavan.persistence.log.Logger;

import org.apache.http.protocol.HTTP;

class UtfStringRequest extends A {
	final VolleyConnService service;
	
	protected final String charset;
	
	UtfStringRequest(VolleyConnService service, int method, String url, t.b_2 listener,
			t.a_2 errorListener) {
		super(method, url, listener, errorListener);
		this.service = service;
		this.charset = "charset=UTF-8";
	}

	@Override
    protected t<String> a(l response) {
        try {
            // The Content-Type entry gets charset=UTF-8 appended before the superclass sees the
            // response. For example, "text/plain" becomes "text/plain;charset=UTF-8", and a
            // missing header becomes just "charset=UTF-8".
            String contentType = response.c.get(HTTP.CONTENT_TYPE);
            if (contentType == null) {
                contentType = charset;
            } else {
                contentType += ";" + charset;
            }
            response.c.put(HTTP.CONTENT_TYPE, contentType);
        } catch (Exception e) {
        	// A failure here is only logged; the response is still handed on.
        	Logger.error("VolleyConn", "reqGetStr -> parseNetworkResponse exception:" + e.getMessage());
        }

        return super.a(response);
    }
	
}
