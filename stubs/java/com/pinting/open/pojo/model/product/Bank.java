// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.product;

public class Bank {
    private Integer bankId;
    private String bankName;
    private String cardNo;
    private Integer isFirst;
    private Integer isAvailable;
    private Double oneTop;
    private Double dayTop;
    private String dailyNotice;
    private String notice;
    private String pay19BankCode;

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

    public String getNotice() {
        return notice;
    }

    public String getPay19BankCode() {
        return pay19BankCode;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDayTop(Double dayTop) {
        this.dayTop = dayTop;
    }

    public void setIsFirst(Integer isFirst) {
        this.isFirst = isFirst;
    }

    public void setOneTop(Double oneTop) {
        this.oneTop = oneTop;
    }

    public void setDailyNotice(String dailyNotice) {
        this.dailyNotice = dailyNotice;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }
}
