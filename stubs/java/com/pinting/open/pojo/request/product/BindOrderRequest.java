// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.product;

/** The pre-order's fields, plus the order it confirms and its SMS code. */
public class BindOrderRequest extends BindPreOrderRequest {
    private String orderNo;
    private String verifyCode;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
