// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class SafePayPasswordChangeRequest extends Request {
    private Integer userId;
    private String oldPayPassWord;
    private String newPayPassWord;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setOldPayPassWord(String oldPayPassWord) {
        this.oldPayPassWord = oldPayPassWord;
    }

    public void setNewPayPassWord(String newPayPassWord) {
        this.newPayPassWord = newPayPassWord;
    }
}
