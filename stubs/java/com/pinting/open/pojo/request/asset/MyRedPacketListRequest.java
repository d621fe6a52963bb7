// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class MyRedPacketListRequest extends Request {
    private Integer userId;
    private String status;
    private Double amount;
    private Integer productId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
