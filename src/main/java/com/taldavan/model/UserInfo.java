/*
 * Plain holder for a user's id, mobile, nickname, type and further text fields, set and read
 * through matching accessors.
 */
package com.taldavan.model;

import com.taldavan.util.CommonUtils;

/**
 * 用户信息
 *
 * Every field may be null; the getters return values as stored, with no defaults.
 */
public class UserInfo {

    /** 用户id */
    private Integer userId;
    /** 手机 */
    private String mobile;
    /** 昵称 */
    private String nick;
    /** 用户userType类型 */
    private String userType;
    /** 全称 */
    private String agentName;
    /** 钱宝标志 */
    private String qianbaoFlag;

    /**
     * Returns the Integer as stored, so unboxing a null id to int throws NullPointerException.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Stored as given; only toString masks it.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getQianbaoFlag() {
        return qianbaoFlag;
    }

    public void setQianbaoFlag(String qianbaoFlag) {
        this.qianbaoFlag = qianbaoFlag;
    }

    /**
     * Builds a log line with the mobile passed through CommonUtils.maskNumber and the other text
     * fields written as stored, with null shown as the word null; userId is left out.
     */
    @Override
    public String toString() {
        return "[UserInfo] {" + "mobile:" + CommonUtils.maskNumber(mobile) + ", " +
        		"nick:" + (nick == null ? "null" : nick) +
        		", userType:" + (userType == null ? "null" : userType) +
        		", agentName:" + (agentName == null ? "null" : agentName) +
        		", qianbaoFlag:" + (qianbaoFlag == null ? "null" : qianbaoFlag) +
        		"}";
    }
}
