/*
 * Gson-mapped reply whose four top-level keys bind to fields through their SerializedName values.
 * Boxed types let any absent key stay null instead of becoming zero.
 */
package com.dorvalia.weight.http.response;

import com.google.gson.annotations.SerializedName;

public class CloseAccountResp {
    @Override
    public String toString() {
        // data is wrapped in single quotes because it is a String, so a null value prints as
        // 'null'.
        return "CloseAccountResp{" +
                "data='" + data + '\'' +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }

    @SerializedName("data")
    private String data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    @SerializedName("timeStamp")
    private Long timeStamp;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Declares no fields, so Gson skips every key inside this object, and it prints in the default
     * class-name-and-hash form.
     */
    public static class DictionaryArrayBean {
    }
}
