// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.asset;

import com.pinting.open.base.response.Response;

public class TotalAssetsResponse extends Response {
    private Double assetAmount;
    private Double regularAmount;
    private Double investEarnings;
    private Double balance;
    private Double freezeBalance;
    private Double jljBalance;

    public Double getAssetAmount() {
        return assetAmount;
    }

    public Double getRegularAmount() {
        return regularAmount;
    }

    public Double getInvestEarnings() {
        return investEarnings;
    }

    public Double getBalance() {
        return balance;
    }

    public Double getFreezeBalance() {
        return freezeBalance;
    }

    public Double getJljBalance() {
        return jljBalance;
    }
}
