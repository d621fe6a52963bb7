// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.product;

import com.pinting.open.base.response.Response;

public class UserLastBankResponse extends Response {
    private boolean bindBank;
    private Double availableBalance;
    private Integer bankId;
    private String bankName;
    private String cardNo;
    private Integer isFirst;
    private Double oneTop;
    private Double dayTop;
    private String dailyNotice;

    public boolean isBindBank() {
        return bindBank;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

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
