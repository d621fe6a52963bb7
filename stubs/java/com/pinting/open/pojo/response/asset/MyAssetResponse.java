// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class MyAssetResponse extends Response {
    private Double assetAmount;
    private Double availableBalance;
    private Integer bankCardCount;
    private Double dayInvestEarnings;
    private Integer redPacketNum;
    private Integer investNum;
    private Double jljCanWithdraw;
    private Integer less7Days;
    private String mobile;
    private Integer processingNum;
    private Double totalBonus;
    private Double totalInvestEarnings;

    public Double getAssetAmount() {
        return assetAmount;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

    public Integer getBankCardCount() {
        return bankCardCount;
    }

    public Double getDayInvestEarnings() {
        return dayInvestEarnings;
    }

    public Integer getRedPacketNum() {
        return redPacketNum;
    }

    public Integer getInvestNum() {
        return investNum;
    }

    public Double getJljCanWithdraw() {
        return jljCanWithdraw;
    }

    public Integer getLess7Days() {
        return less7Days;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getProcessingNum() {
        return processingNum;
    }

    public Double getTotalBonus() {
        return totalBonus;
    }

    public Double getTotalInvestEarnings() {
        return totalInvestEarnings;
    }
}
