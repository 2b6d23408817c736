/*
 * Maps the server's pre-order answer through Gson. Its data part carries the order number plus the
 * fields that ActivityCloseAD copies into WeChat's PayReq, and the other top-level keys hold
 * status and time. toString spells out every data field so the whole answer can be logged.
 */
package com.dorvalia.weight.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * Pre-order response: data carries the order number and the fields WeChat pay needs (PayReq),
 * named as WeChat names them.
 */
public class VipPreOrderResp {

    /**
     * ActivityCloseAD logs this string on every order answer, so it includes every field of data,
     * including the sign.
     */
    @Override
    public String toString() {
        return "VipPreOrderResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Null when the data key is missing, e.g. when the order was refused.
     */
    @SerializedName("data")
    private DataBean data;
    /**
     * Its class declares no fields, so Gson builds an empty object for a JSON object here and
     * keeps none of its keys.
     */
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    /**
     * Boxed so that a missing key reads as null rather than 0; nothing in the order flow shown
     * checks it.
     */
    @SerializedName("statusCode")
    private Integer statusCode;
    /**
     * Boxed for the same reason as statusCode: null when the key is absent.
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

    /**
     * ActivityCloseAD.pay copies appid, partnerid, prepayid, packageValue, noncestr, timestamp and
     * sign into PayReq one to one; orderNo is not part of that request.
     */
    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "orderNo='" + orderNo + '\'' +
                    ", appid='" + appid + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", packageValue='" + packageValue + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }

        /**
         * orderNo :
         * appid :
         * partnerid :
         * prepayid :
         * package : Sign=WXPay
         * noncestr :
         * timestamp :
         * sign :
         */

        @SerializedName("orderNo")
        private String orderNo;
        /**
         * The JSON key is lower-case "appid", while PayReq's field is appId; the copy in pay
         * bridges the two names.
         */
        @SerializedName("appid")
        private String appid;
        @SerializedName("partnerid")
        private String partnerid;
        /**
         * Identifies the prepay session on WeChat's side and is passed to PayReq.prepayId
         * unchanged.
         */
        @SerializedName("prepayid")
        private String prepayid;
        /**
         * "package" is a Java keyword, hence the field name.
         */
        @SerializedName("package")
        private String packageValue;
        /**
         * Passed through as PayReq.nonceStr; the sign is expected to have been computed over this
         * exact value.
         */
        @SerializedName("noncestr")
        private String noncestr;
        /**
         * Seconds, as a string, the way WeChat pay takes it.
         */
        @SerializedName("timestamp")
        private String timestamp;
        /**
         * Computed by the server; the client passes it through untouched, so changing any other
         * field before sending makes it no longer match.
         */
        @SerializedName("sign")
        private String sign;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /**
     * An empty placeholder type: it accepts a JSON object and drops its contents.
     */
    public static class DictionaryArrayBean {
    }
}
