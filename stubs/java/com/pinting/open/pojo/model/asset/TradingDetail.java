// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class TradingDetail {
    private String transName;
    private String transTime;
    private Double transAmount;
    private String transStatus;

    public String getTransName() {
        return transName;
    }

    public String getTransTime() {
        return transTime;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public String getTransStatus() {
        return transStatus;
    }
}
