// Stand-in for the backend's client SDK (not served by any registry): base of every request.
package com.pinting.open.base.request;

public class Request {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
