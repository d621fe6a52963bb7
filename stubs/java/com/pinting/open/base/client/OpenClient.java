// Stand-in for the backend's client SDK (not served by any registry): sends one request, returns its reply.
package com.pinting.open.base.client;

import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;

public abstract class OpenClient {
    public abstract Response execute(Request request);
}
