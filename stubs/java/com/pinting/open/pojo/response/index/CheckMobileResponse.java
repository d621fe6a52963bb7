// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.index;

import com.pinting.open.base.response.Response;

public class CheckMobileResponse extends Response {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
