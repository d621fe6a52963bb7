// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class BalanceWithdrawResponse extends Response {
    private boolean needCheck;
    private String time;

    public boolean getNeedCheck() {
        return needCheck;
    }

    public String getTime() {
        return time;
    }
}
