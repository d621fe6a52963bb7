// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class ReturnBankCardResponse extends Response {
    private Integer cardId;
    private String bankName;
    private String cardNo;

    public Integer getCardId() {
        return cardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
