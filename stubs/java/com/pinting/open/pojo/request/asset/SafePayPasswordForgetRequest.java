// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class SafePayPasswordForgetRequest extends Request {
    private Integer userId;
    private String mobileCode;
    private String password;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
