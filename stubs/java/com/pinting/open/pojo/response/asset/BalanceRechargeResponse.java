// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.BalanceRechargeBankCard;
import java.util.List;

public class BalanceRechargeResponse extends Response {
    private boolean bindBank;
    private List<BalanceRechargeBankCard> bankList;
    private Double rechangeLimit;

    public boolean isBindBank() {
        return bindBank;
    }

    public List<BalanceRechargeBankCard> getBankList() {
        return bankList;
    }

    public Double getRechangeLimit() {
        return rechangeLimit;
    }
}
