// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class MessageInfoRequest extends Request {
    private Integer id;

    public void setId(Integer id) {
        this.id = id;
    }
}
