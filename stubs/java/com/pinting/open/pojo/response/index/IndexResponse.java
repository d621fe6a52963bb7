// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.index;

import com.pinting.open.base.response.Response;

public class IndexResponse extends Response {
    private String currDateTime;
    private Integer currTotalAmount;
    private String totalIncome;
    private Integer investNum;
    private String minRete;
    private String maxRate;

    public String getCurrDateTime() {
        return currDateTime;
    }

    public Integer getCurrTotalAmount() {
        return currTotalAmount;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public Integer getInvestNum() {
        return investNum;
    }

    public String getMinRete() {
        return minRete;
    }

    public String getMaxRate() {
        return maxRate;
    }
}
