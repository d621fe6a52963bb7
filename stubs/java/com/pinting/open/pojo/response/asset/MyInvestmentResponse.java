// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.InvestAccount;
import java.util.List;

public class MyInvestmentResponse extends Response {
    private int totalPage;
    private List<InvestAccount> investAccounts;

    public int getTotalPage() {
        return totalPage;
    }

    public List<InvestAccount> getInvestAccounts() {
        return investAccounts;
    }
}
