// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.more;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.more.BsUser;
import java.util.List;

public class MyRecommendResponse extends Response {
    private int totalPage;
    private List<BsUser> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<BsUser> getDataList() {
        return dataList;
    }
}
