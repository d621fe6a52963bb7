package com.taldavan.error;

import com.a.a.a.s;
import com.a.a.t;

import java.util.Map;

import org.json.JSONObject;

class VolleyJsonRequest extends s {
    final VolleyConnService service;
    
    VolleyJsonRequest(VolleyConnService service, String url, 
            JSONObject object, t.b_2 successListener, t.a_2 errorListener) {
        super(url, object, successListener, errorListener);
        this.service = service;
    }
    
    @Override
    protected Map<String, String> q() throws com.a.a.a_2 {
        // Only delegates to the superclass, so this override changes nothing.
        return super.q();
    }
}
