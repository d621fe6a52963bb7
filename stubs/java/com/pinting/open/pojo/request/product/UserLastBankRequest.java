// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.product;

import com.pinting.open.base.request.Request;

public class UserLastBankRequest extends Request {
    private Integer userId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
