// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class CheckPayPasswordRequest extends Request {
    private Integer userId;
    private String payPassword;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
