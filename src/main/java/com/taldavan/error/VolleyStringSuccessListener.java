package com.taldavan.error;

import com.a.a.t;
import com.taldavan.util.ResultCallback;

class VolleyStringSuccessListener implements t.b_2<String> {
    final VolleyConnService service;
    
    private final ResultCallback listener;
    
    VolleyStringSuccessListener(VolleyConnService service, ResultCallback listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
    public void a(String response) {
        // Successful bodies are passed on with true; a null listener drops them.
        if (listener != null) {
            listener.onResult(true, response);
        }
    }
}
