// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.index;

import com.pinting.open.base.request.Request;

public class PasswordChangeRequest extends Request {
    private Integer userId;
    private String oldPassWord;
    private String newPassWord;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setOldPassWord(String oldPassWord) {
        this.oldPassWord = oldPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }
}
