// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.product;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.product.Bank;
import java.util.List;

public class BindBankResponse extends Response {
    private List<Bank> dataList;

    public List<Bank> getDataList() {
        return dataList;
    }
}
