/*
 * Holds the security-center account state that SecurityCenterCallback fills: whether a pay
 * password is bound, and the bound bank's name, card number and card id.
 */
package com.taldavan.model;

/**
 * 安全中心信息
 */
public class SecurityCenterInfo {
	
	/** 是否绑定交易密码 */
	private boolean havePayPassword;
	/** 银行名称. */
	private String bankName;
	/** 卡号. */
	private String cardNo;
	/** 绑定的银行卡id */
	private Integer cardId;
	
	/**
	 * A primitive, so it reads false until set.
	 */
	public boolean isHavePayPassword() {
		return havePayPassword;
	}
	public void setHavePayPassword(boolean havePayPassword) {
		this.havePayPassword = havePayPassword;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 * May return null when no card id was set. CheckPayPwdCallback treats null as paying back to
	 * the balance, and unboxing null to int would throw.
	 */
	public Integer getCardId() {
		return cardId;
	}
	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}
	@Override
	public String toString() {
        return "[SecurityCenterInfo] {" +
        		"havePayPassword:" + havePayPassword + 
        		", bankName:" + (bankName == null ? "null" : bankName) +
        		", cardId:" + (cardId == null ? "null" : cardId) + 
        		", cardNo:" + (cardNo == null ? "null" : cardNo) + 
        		"}";
	}
}
