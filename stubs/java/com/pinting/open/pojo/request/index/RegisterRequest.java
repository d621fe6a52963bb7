// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.index;

import com.pinting.open.base.request.Request;

public class RegisterRequest extends Request {
    private String mobile;
    private String password;
    private String mobileCode;
    private Integer agentId;
    private String qianbao;
    private String recommendId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public void setQianbao(String qianbao) {
        this.qianbao = qianbao;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }
}
