package com.taldavan.error;

import com.a.a.t;

import org.json.JSONObject;

/**
 * Receives a successful JSON reply and discards it.
 */
class VolleyJsonSuccessListener implements t.b_2<JSONObject> {
    final VolleyConnService service;
    
    VolleyJsonSuccessListener(VolleyConnService service) {
		this.service = service;
	}

	@Override
    public void a(JSONObject response) {
    }
}
