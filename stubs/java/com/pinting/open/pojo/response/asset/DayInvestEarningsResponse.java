// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.InvestEarnings;
import java.util.List;

public class DayInvestEarningsResponse extends Response {
    private int totalPage;
    private List<InvestEarnings> investEarnings;

    public int getTotalPage() {
        return totalPage;
    }

    public List<InvestEarnings> getInvestEarnings() {
        return investEarnings;
    }
}
