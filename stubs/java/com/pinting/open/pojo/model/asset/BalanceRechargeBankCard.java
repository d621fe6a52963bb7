// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class BalanceRechargeBankCard {
    private Integer bankId;
    private String bankName;
    private String cardNo;
    private Integer isFirst;
    private Integer isAvailable;
    private Double oneTop;
    private Double dayTop;
    private String dailyNotice;

    public Integer getBankId() {
        return bankId;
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

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public Double getOneTop() {
        return oneTop;
    }

    public Double getDayTop() {
        return dayTop;
    }

    public String getDailyNotice() {
        return dailyNotice;
    }
}
