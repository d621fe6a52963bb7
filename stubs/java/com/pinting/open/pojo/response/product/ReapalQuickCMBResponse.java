// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.product;

import com.pinting.open.base.response.Response;

public class ReapalQuickCMBResponse extends Response {
    private Integer isBind;
    private Integer userId;
    private String userName;
    private String idCard;
    private Double amount;
    private String cardNo;
    private String mobile;
    private Integer productId;
    private Integer bankId;
    private String bankName;

    public Integer getIsBind() {
        return isBind;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }
}
