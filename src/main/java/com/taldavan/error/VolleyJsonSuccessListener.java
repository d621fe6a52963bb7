/*
 * Accepts parsed JSON success responses and does nothing with them.
 */
package com.taldavan.error;

import com.android.volley.Response;

import org.json.JSONObject;

class VolleyJsonSuccessListener implements Response.Listener<JSONObject> {

	@Override
    public void onResponse(JSONObject response) {
    }
}
