/*
 * Gson-mapped reply holding one DataBean with two Long member times, wrapped in the same
 * statusCode, timeStamp and dictionaryArray envelope as the sibling responses. Every field is
 * boxed, so a missing key leaves null. toString chains into DataBean's own override, so both
 * member values appear in the printed text.
 */
package com.dorvalia.weight.http.response;

import com.google.gson.annotations.SerializedName;

public class VipResumeResp {

    @SerializedName("data")
    private DataBean data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    /**
     * Long, as in the other responses.
     */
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
        // Prints data through DataBean.toString, for example data=DataBean{memberExpireTime=0,
        // memberSurplusTime=0}, or data=null if the key was absent.
        return "VipResumeResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Has the same two fields as VipStatusResp.DataBean, but the classes are unrelated types, so
     * one cannot be assigned to the other.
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
         * memberExpireTime : 0
         * memberSurplusTime : 0
         */

        @SerializedName("memberExpireTime")
        private Long memberExpireTime;
        /**
         * Unboxing a null here into a long throws NullPointerException, so check it before doing
         * arithmetic.
         */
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
     * Declares no fields, so Gson ignores any keys inside it.
     */
    public static class DictionaryArrayBean {
    }
}
