/*
 * Single-method callback that hands one Response object to its implementer.
 */
package com.taldavan.util;

import com.pinting.open.base.response.Response;

public interface ResponseCallback {

	public void onResponse(Response response);
}
