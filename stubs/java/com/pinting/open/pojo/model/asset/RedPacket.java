// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.asset;

public class RedPacket {
    private int id;
    private Double full;
    private Double subtract;
    private String serialName;
    private String target;
    private String useTimeStart;
    private String useTimeEnd;
    private String status;

    public int getId() {
        return id;
    }

    public Double getFull() {
        return full;
    }

    public Double getSubtract() {
        return subtract;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getTarget() {
        return target;
    }

    public String getUseTimeStart() {
        return useTimeStart;
    }

    public String getUseTimeEnd() {
        return useTimeEnd;
    }

    public String getStatus() {
        return status;
    }
}
