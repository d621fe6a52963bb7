// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.index;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.index.BannerVO;
import java.util.List;

public class BannerListResponse extends Response {
    private List<BannerVO> dataList;

    public List<BannerVO> getDataList() {
        return dataList;
    }
}
