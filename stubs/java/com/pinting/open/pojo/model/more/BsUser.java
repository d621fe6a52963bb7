// Stand-in for the backend's client SDK (not served by any registry): a record inside a reply, read and stored with Gson.
package com.pinting.open.pojo.model.more;

public class BsUser {
    private String mobile;
    private String registerTime;
    private boolean status;

    public String getMobile() {
        return mobile;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public boolean getStatus() {
        return status;
    }
}
