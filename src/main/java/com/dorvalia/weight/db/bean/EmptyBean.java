/*
 * Holds just the status and message of a response, readable through getters only.
 */
package com.dorvalia.weight.db.bean;

/**
 * @Description: 接口返回的基础数据，只含状态与提示
 */
public class EmptyBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
