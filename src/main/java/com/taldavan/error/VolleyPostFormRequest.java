package com.taldavan.error;

import com.a.a.a.A;
import com.a.a.t;

import java.util.HashMap;
import java.util.Map;

class VolleyPostFormRequest extends A {
	final VolleyConnService service;
	
	private final Map params;
	
	VolleyPostFormRequest(VolleyConnService service, int method, String url, t.b_2 successListener,
		t.a_2 errorListener, Map params) {
		super(method, url, successListener, errorListener);
		this.service = service;
        this.params = params;
	}

	@Override
    protected Map<String, String> q() throws com.a.a.a_2 {
        // A null map becomes an empty HashMap, so this override never returns null.
        return (params == null ? new HashMap() : params);
    }
}
