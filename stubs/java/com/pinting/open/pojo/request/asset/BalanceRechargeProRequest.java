// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class BalanceRechargeProRequest extends Request {
    private Double amount;
    private Integer userId;
    private Integer bankId;
    private Integer terminalType;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }
}
