// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.asset;

import com.pinting.open.base.request.Request;

public class MyInvestmentRequest extends Request {
    private Integer userId;
    private Integer pageIndex;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
