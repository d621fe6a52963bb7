// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class SafeCenterResponse extends Response {
    private String bankName;
    private String cardNo;
    private boolean isBindPayPassword;
    private Integer cardId;

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public boolean getIsBindPayPassword() {
        return isBindPayPassword;
    }

    public Integer getCardId() {
        return cardId;
    }
}
