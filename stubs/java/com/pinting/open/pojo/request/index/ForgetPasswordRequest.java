// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.index;

import com.pinting.open.base.request.Request;

public class ForgetPasswordRequest extends Request {
    private String mobile;
    private String mobileCode;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
