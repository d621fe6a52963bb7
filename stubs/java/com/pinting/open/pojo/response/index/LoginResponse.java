// Stand-in for the backend's client SDK (not served by any registry): the server's reply, filled from its JSON by Gson.
package com.pinting.open.pojo.response.index;

import com.pinting.open.base.response.Response;

public class LoginResponse extends Response {
    private Integer userId;
    private String mobile;
    private String nick;
    private String userType;
    private String agentName;

    public Integer getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getUserType() {
        return userType;
    }

    public String getAgentName() {
        return agentName;
    }
}
