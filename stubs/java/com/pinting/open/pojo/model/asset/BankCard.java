// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class BankCard {
    private String smallLogo;
    private String bankName;
    private String cardNo;
    private Integer isFirst;

    public String getSmallLogo() {
        return smallLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Integer getIsFirst() {
        return isFirst;
    }
}
