// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.TradingDetail;
import java.util.List;

public class TradingDetailResponse extends Response {
    private int totalPage;
    private List<TradingDetail> tradingDetailList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<TradingDetail> getTradingDetailList() {
        return tradingDetailList;
    }
}
