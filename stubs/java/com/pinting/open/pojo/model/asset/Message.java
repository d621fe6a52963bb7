// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class Message {
    private int id;
    private String title;
    private String pushTime;
    private String pushAbstract;
    private int pushType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getPushAbstract() {
        return pushAbstract;
    }

    public int getPushType() {
        return pushType;
    }
}
