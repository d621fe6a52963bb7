// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class BalanceRechargeProResponse extends Response {
    private String orderNo;
    private String html;
    private String mobile;

    public String getOrderNo() {
        return orderNo;
    }

    public String getHtml() {
        return html;
    }

    public String getMobile() {
        return mobile;
    }
}
