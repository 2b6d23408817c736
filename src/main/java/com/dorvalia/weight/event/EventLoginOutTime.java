/*
 * Pairs two mutable strings, a notice text and a button text, which the constructor sets together
 * and the setters can replace afterwards.
 */
package com.dorvalia.weight.event;

public class EventLoginOutTime {
    private String noticeMsg;
    private String btnMsg;

    /**
     * Neither argument is checked, so either may be null.
     */
    public EventLoginOutTime(String noticeMsg, String btnMsg) {
        this.noticeMsg = noticeMsg;
        this.btnMsg = btnMsg;
    }

    public String getBtnMsg() {
        return btnMsg;
    }

    public void setBtnMsg(String btnMsg) {
        this.btnMsg = btnMsg;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }
}
