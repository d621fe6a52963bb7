// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.product;

import com.pinting.open.base.response.Response;

public class CheckIDCardResponse extends Response {
    private String respInfo;

    public String getRespInfo() {
        return respInfo;
    }
}
