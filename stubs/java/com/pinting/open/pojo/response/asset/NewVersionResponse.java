// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class NewVersionResponse extends Response {
    private Integer isMandatory;

    public Integer getIsMandatory() {
        return isMandatory;
    }
}
