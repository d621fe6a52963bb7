// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class InvestAccount {
    private Integer investId;
    private Double balance;
    private String interestBeginDate;
    private String investEndTime;
    private Double yield;
    private Double productRate;
    private int status;
    private int investDay;

    public Integer getInvestId() {
        return investId;
    }

    public Double getBalance() {
        return balance;
    }

    public String getInterestBeginDate() {
        return interestBeginDate;
    }

    public String getInvestEndTime() {
        return investEndTime;
    }

    public Double getYield() {
        return yield;
    }

    public Double getProductRate() {
        return productRate;
    }

    public int getStatus() {
        return status;
    }

    public int getInvestDay() {
        return investDay;
    }
}
