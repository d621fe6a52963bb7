// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class BalanceWithdrawRequest extends Request {
    private Integer userId;
    private Integer cardId;
    private Double amount;
    private String payPassword;
    private Integer terminalType;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }
}
