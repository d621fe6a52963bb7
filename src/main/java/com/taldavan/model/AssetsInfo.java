/*
 * Plain holder for a user's asset totals and counts, filled through setters and read through
 * getters that unbox to primitives.
 */
package com.taldavan.model;

import com.taldavan.util.CommonUtils;

/**
 * 资产信息
 *
 * Fields are boxed so a missing value stays null. Most getters turn null into 0, so an unset
 * availableBalance reads as 0.0 and callers cannot tell absent from zero through them.
 */
public class AssetsInfo {

    /**
     * Boxed like every numeric field, so it stays null until setAssetAmount is called.
     */
    private Double assetAmount;

    /** 可用余额 */
    private Double availableBalance;
    /** 银行卡数量 */
    private Integer bankCardCount;
    /** 今日收益 */
    private Double dayInvestEarnings;

    private Integer investNum;

    private Double jljCanWithdraw;

    /** 小于7天 */
    private Integer less7Days;

    /**
     * Stored unmasked; only toString masks it.
     */
    private String mobile;

    private Integer processingNum;

    /** 累计奖励 */
    private Double totalBonus;

    /** 累计收益 */
    private Double totalInvestEarnings;

    private Integer redeemNum;

    /**
     * Unboxes the stored Double, so setAssetAmount(12.5) reads back as 12.5 and
     * setAssetAmount(null) reads back as 0.0. The same pattern holds for every Double field here.
     */
    public double getAssetAmount() {
        return assetAmount == null ? 0d : assetAmount;
    }

    /**
     * Null is accepted and clears the value rather than being rejected.
     */
    public void setAssetAmount(Double assetAmount) {
        this.assetAmount = assetAmount;
    }

    public double getAvailableBalance() {
        return availableBalance == null ? 0d : availableBalance;
    }

    public void setAvailableBalance(Double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public int getBankCardCount() {
        return bankCardCount == null ? 0 : bankCardCount;
    }

    public void setBankCardCount(Integer bankCardCount) {
        this.bankCardCount = bankCardCount;
    }

    public double getDayInvestEarnings() {
        return dayInvestEarnings == null ? 0d : dayInvestEarnings;
    }

    public void setDayInvestEarnings(Double dayInvestEarnings) {
        this.dayInvestEarnings = dayInvestEarnings;
    }

    /**
     * Like the double getters, the int getters read null as 0.
     */
    public int getInvestNum() {
        return investNum == null ? 0 : investNum;
    }

    public void setInvestNum(Integer investNum) {
        this.investNum = investNum;
    }

    public double getJljCanWithdraw() {
        return jljCanWithdraw == null ? 0d : jljCanWithdraw;
    }

    public void setJljCanWithdraw(Double jljCanWithdraw) {
        this.jljCanWithdraw = jljCanWithdraw;
    }

    public int getLess7Days() {
        return less7Days == null ? 0 : less7Days;
    }

    public void setLess7Days(Integer less7Days) {
        this.less7Days = less7Days;
    }

    /**
     * Unlike the numeric getters, this returns null when no mobile was set.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getProcessingNum() {
        return processingNum == null ? 0 : processingNum;
    }

    public void setProcessingNum(Integer processingNum) {
        this.processingNum = processingNum;
    }

    public double getTotalBonus() {
        return totalBonus == null ? 0d : totalBonus;
    }

    public void setTotalBonus(Double totalBonus) {
        this.totalBonus = totalBonus;
    }

    public double getTotalInvestEarnings() {
        return totalInvestEarnings == null ? 0d : totalInvestEarnings;
    }

    public void setTotalInvestEarnings(Double totalInvestEarnings) {
        this.totalInvestEarnings = totalInvestEarnings;
    }

    /**
     * Builds a log line in which mobile goes through CommonUtils.maskNumber and each amount
     * through CommonUtils.formatMoney, both given the raw field, which may be null. Counts are
     * appended as they are, so an unset count prints null here although its getter returns 0.
     * redeemNum is not part of the text.
     */
    @Override
    public String toString() {
        return "[AssetsInfo] {" + "mobile:" + CommonUtils.maskNumber(mobile) + ", assetAmount:"
                + CommonUtils.formatMoney(assetAmount) + ", availableBalance:"
                + CommonUtils.formatMoney(availableBalance) + ", bankCardCount:" + bankCardCount
                + ", dayInvestEarnings:" + CommonUtils.formatMoney(dayInvestEarnings) + ", investNum:" + investNum
                + ", jljCanWithdraw:" + CommonUtils.formatMoney(jljCanWithdraw) + ", less7Days:" + less7Days
                + ", processingNum:" + processingNum + ", totalBonus:" + CommonUtils.formatMoney(totalBonus)
                + ", totalInvestEarnings:" + CommonUtils.formatMoney(totalInvestEarnings);
    }

    /**
     * Declared after toString but read and written like the other counts.
     */
    public int getRedeemNum() {
        return redeemNum == null ? 0 : redeemNum;
    }

    public void setRedeemNum(Integer redeemNum) {
        this.redeemNum = redeemNum;
    }

}
