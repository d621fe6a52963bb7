// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.Bonuss;
import java.util.List;

public class MyBonusResponse extends Response {
    private int totalPage;
    private List<Bonuss> bonuss;
    private boolean haveSpecial;
    private Double specialBonusAmount;

    public int getTotalPage() {
        return totalPage;
    }

    public List<Bonuss> getBonuss() {
        return bonuss;
    }

    public boolean getHaveSpecial() {
        return haveSpecial;
    }

    public Double getSpecialBonusAmount() {
        return specialBonusAmount;
    }
}
