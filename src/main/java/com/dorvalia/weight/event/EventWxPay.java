package com.dorvalia.weight.event;

/**
 * WeChat's answer to a payment, posted by WXPayEntryActivity. errCode is BaseResp.errCode:
 * 0 paid, -1 failed, -2 cancelled by the user.
 */
public class EventWxPay {

    private final int errCode;

    public EventWxPay(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
