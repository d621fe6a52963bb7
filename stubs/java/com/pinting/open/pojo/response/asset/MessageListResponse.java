// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.Message;
import java.util.List;

public class MessageListResponse extends Response {
    private int totalPage;
    private List<Message> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<Message> getDataList() {
        return dataList;
    }
}
