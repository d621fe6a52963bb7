// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.RedPacket;
import java.util.List;

public class MyRedPacketListResponse extends Response {
    private List<RedPacket> dataList;

    public List<RedPacket> getDataList() {
        return dataList;
    }
}
