// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.product;

public class Product {
    private int id;
    private String name;
    private String term;
    private String rate;
    private String end;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTerm() {
        return term;
    }

    public String getRate() {
        return rate;
    }

    public String getEnd() {
        return end;
    }
}
