/*
 * Gson-mapped reply with the same layout as VipResumeResp: one DataBean holding two Long member
 * times inside the statusCode, timeStamp and dictionaryArray envelope. Boxed fields stay null for
 * absent keys, and toString nests DataBean's override so both values show.
 */
package com.dorvalia.weight.http.response;

import com.google.gson.annotations.SerializedName;

public class VipStatusResp {

    @SerializedName("data")
    private DataBean data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    @SerializedName("timeStamp")
    private Long timeStamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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

    @Override
    public String toString() {
        // With data absent the output reads data=null; otherwise the DataBean text is inlined.
        return "VipStatusResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Separate from VipResumeResp.DataBean despite identical fields, so converting between them
     * means copying each value.
     */
    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "memberExpireTime=" + memberExpireTime +
                    ", memberSurplusTime=" + memberSurplusTime +
                    '}';
        }

        /**
         * Null when the key is missing, and unboxing it to a long then throws
         * NullPointerException.
         */
        @SerializedName("memberExpireTime")
        private Long memberExpireTime;
        @SerializedName("memberSurplusTime")
        private Long memberSurplusTime;

        public Long getMemberExpireTime() {
            return memberExpireTime;
        }

        public void setMemberExpireTime(Long memberExpireTime) {
            this.memberExpireTime = memberExpireTime;
        }

        public Long getMemberSurplusTime() {
            return memberSurplusTime;
        }

        public void setMemberSurplusTime(Long memberSurplusTime) {
            this.memberSurplusTime = memberSurplusTime;
        }
    }

    /**
     * Declares no fields and no toString, so it prints as its class name and hash.
     */
    public static class DictionaryArrayBean {
    }
}
