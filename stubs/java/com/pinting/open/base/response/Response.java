// Stand-in for the backend's client SDK (not served by any registry): base of every reply.
package com.pinting.open.base.response;

public class Response {
    private boolean success;
    private String resCode;
    private String resMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getResCode() {
        return resCode;
    }

    /** The user-facing message of a failed call. */
    public String getResMsg() {
        return resMsg;
    }
}
