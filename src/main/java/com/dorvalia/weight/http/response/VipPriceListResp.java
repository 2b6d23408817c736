/*
 * Gson-mapped reply carrying a list of DataBean entries inside the same statusCode, timeStamp and
 * dictionaryArray envelope used by the other response classes here. Each list element maps one
 * JSON object's ten keys onto boxed fields, so absent keys read as null. toString on the outer
 * object prints the list, which in turn calls each DataBean's own toString.
 */
package com.dorvalia.weight.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipPriceListResp {
    @Override
    public String toString() {
        // data is not quoted here because it is a List. Its text comes from List.toString, for
        // example [DataBean{...}, DataBean{...}], or null when the key was absent.
        return "VipPriceListResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }

    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    @SerializedName("timeStamp")
    private Long timeStamp;
    /**
     * Stays null, not empty, when the reply has no data key, so it must be checked before
     * iterating.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
     * Has no fields, so Gson ignores any keys inside it, and it prints as the default class name
     * and hash.
     */
    public static class DictionaryArrayBean {
    }

    public static class DataBean {
        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numbers are not, so an fpPrice of 9.9
            // prints as fpPrice=9.9 while a null fpId prints as fpId='null'.
            return "DataBean{" +
                    "fpApplicationId='" + fpApplicationId + '\'' +
                    ", fpCreateTime=" + fpCreateTime +
                    ", fpDuration=" + fpDuration +
                    ", fpId='" + fpId + '\'' +
                    ", fpIsDeleted=" + fpIsDeleted +
                    ", fpNo=" + fpNo +
                    ", fpOriginalPrice='" + fpOriginalPrice + '\'' +
                    ", fpPrice=" + fpPrice +
                    ", fpTitle='" + fpTitle + '\'' +
                    ", fpUpdateTime=" + fpUpdateTime +
                    '}';
        }

        /**
         * fpApplicationId :
         * fpCreateTime : 0
         * fpDuration : 0
         * fpId :
         * fpIsDeleted : true
         * fpNo : 0
         * fpOriginalPrice :
         * fpPrice : 0
         * fpTitle :
         * fpUpdateTime : 0
         */

        @SerializedName("fpApplicationId")
        private String fpApplicationId;
        @SerializedName("fpCreateTime")
        private Long fpCreateTime;
        /**
         * Integer, not Long, so a value outside the int range makes Gson fail the whole reply.
         */
        @SerializedName("fpDuration")
        private Integer fpDuration;
        @SerializedName("fpId")
        private String fpId;
        /**
         * Boxed Boolean: an absent key leaves it null, and unboxing that into a boolean throws
         * NullPointerException.
         */
        @SerializedName("fpIsDeleted")
        private Boolean fpIsDeleted;
        @SerializedName("fpNo")
        private Integer fpNo;
        /**
         * Kept as text while fpPrice is a Double, so comparing the two needs this one parsed
         * first.
         */
        @SerializedName("fpOriginalPrice")
        private String fpOriginalPrice;
        /**
         * A JSON integer such as 12 becomes 12.0 here and prints that way in toString.
         */
        @SerializedName("fpPrice")
        private Double fpPrice;
        @SerializedName("fpTitle")
        private String fpTitle;
        @SerializedName("fpUpdateTime")
        private Long fpUpdateTime;

        public String getFpApplicationId() {
            return fpApplicationId;
        }

        public void setFpApplicationId(String fpApplicationId) {
            this.fpApplicationId = fpApplicationId;
        }

        public Long getFpCreateTime() {
            return fpCreateTime;
        }

        public void setFpCreateTime(Long fpCreateTime) {
            this.fpCreateTime = fpCreateTime;
        }

        public Integer getFpDuration() {
            return fpDuration;
        }

        public void setFpDuration(Integer fpDuration) {
            this.fpDuration = fpDuration;
        }

        public String getFpId() {
            return fpId;
        }

        public void setFpId(String fpId) {
            this.fpId = fpId;
        }

        public Boolean getFpIsDeleted() {
            return fpIsDeleted;
        }

        public void setFpIsDeleted(Boolean fpIsDeleted) {
            this.fpIsDeleted = fpIsDeleted;
        }

        public Integer getFpNo() {
            return fpNo;
        }

        public void setFpNo(Integer fpNo) {
            this.fpNo = fpNo;
        }

        public String getFpOriginalPrice() {
            return fpOriginalPrice;
        }

        public void setFpOriginalPrice(String fpOriginalPrice) {
            this.fpOriginalPrice = fpOriginalPrice;
        }

        public Double getFpPrice() {
            return fpPrice;
        }

        public void setFpPrice(Double fpPrice) {
            this.fpPrice = fpPrice;
        }

        public String getFpTitle() {
            return fpTitle;
        }

        public void setFpTitle(String fpTitle) {
            this.fpTitle = fpTitle;
        }

        public Long getFpUpdateTime() {
            return fpUpdateTime;
        }

        public void setFpUpdateTime(Long fpUpdateTime) {
            this.fpUpdateTime = fpUpdateTime;
        }
    }
}
