// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.more;

import com.pinting.open.base.request.Request;

public class FeedbackRequest extends Request {
    private Integer userId;
    private String info;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
