// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class CheckPayPasswordResponse extends Response {
    private boolean truePayPassword;
    private int failNums;

    public boolean isTruePayPassword() {
        return truePayPassword;
    }

    public int getFailNums() {
        return failNums;
    }
}
