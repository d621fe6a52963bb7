// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class InvestEarnings {
    private String earningsDate;
    private Double amount;
    private String remark;

    public String getEarningsDate() {
        return earningsDate;
    }

    public Double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }
}
