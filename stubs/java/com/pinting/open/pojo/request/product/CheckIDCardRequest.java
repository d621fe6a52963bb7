// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.product;

import com.pinting.open.base.request.Request;

public class CheckIDCardRequest extends Request {
    private String IDCard;

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }
}
