// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class NoBindPreOrderRequest extends Request {
    private Integer userId;
    private Double amount;
    private String cardNo;
    private String userName;
    private String idCard;
    private String mobile;
    private Integer bankId;
    private String bankName;
    private Integer terminalType;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }
}
