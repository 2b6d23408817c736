/*
 * Gson-mapped login reply whose data object nests two beans. ThirdTokenDoBean holds token strings,
 * third-party identifiers and times, and UserDoBean holds customer fields and times. The outer
 * class carries the statusCode, timeStamp and dictionaryArray envelope used by the sibling
 * responses. Every field is boxed, so absent keys stay null at each nesting level, and reaching a
 * token means walking getData, getThirdTokenDo and getAccessToken, any of which may return null.
 * Only the outer class overrides toString, so the nested beans print as their default class name
 * and hash.
 */
package com.dorvalia.weight.http.response;

import com.google.gson.annotations.SerializedName;

public class WXLoginResp {

    @Override
    public String toString() {
        // data prints through Object.toString because DataBean has no override, so none of the
        // token or customer fields appear in this text. The output looks like
        // data=com.dorvalia.weight.http.response.WXLoginResp$DataBean@ followed by a hex hash
        // code.
        return "WXLoginResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Null when the reply has no data key, so the nested getters are reachable only after checking
     * this.
     */
    @SerializedName("data")
    private DataBean data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    /**
     * Boxed Integer: comparing two such values with == tests identity outside the small cached
     * range, so equals or intValue is needed.
     */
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

    /**
     * Groups the two nested objects; either may be null independently, since Gson leaves absent
     * keys unset.
     */
    public static class DataBean {
        /**
         * thirdTokenDo : {"accessToken":"","cmApplicationId":"","cmCreateTime":0,"cmCustomerId":"","cmHeadImgUrl":"","cmNickname":"","cmType":"","cmUpdateTime":0,"expireIn":0,"refreshToken":"","wxOpenId":"","wxUnionId":""}
         * userDo : {"customerApplicationId":"","customerCreateTime":0,"customerId":"","customerIsDeleted":true,"customerMemberExpireTime":0,"customerUpdateTime":0}
         */

        @SerializedName("thirdTokenDo")
        private ThirdTokenDoBean thirdTokenDo;
        @SerializedName("userDo")
        private UserDoBean userDo;

        /**
         * Returns null when thirdTokenDo is absent, so check it before reaching accessToken or
         * refreshToken.
         */
        public ThirdTokenDoBean getThirdTokenDo() {
            return thirdTokenDo;
        }

        public void setThirdTokenDo(ThirdTokenDoBean thirdTokenDo) {
            this.thirdTokenDo = thirdTokenDo;
        }

        /**
         * May return null when the reply omits userDo, even if thirdTokenDo is present.
         */
        public UserDoBean getUserDo() {
            return userDo;
        }

        public void setUserDo(UserDoBean userDo) {
            this.userDo = userDo;
        }

        /**
         * Maps the thirdTokenDo object. The string fields keep whatever text Gson reads, and the
         * cm-prefixed times are Long while expireIn is Integer.
         */
        public static class ThirdTokenDoBean {
            /**
             * accessToken :
             * cmApplicationId :
             * cmCreateTime : 0
             * cmCustomerId :
             * cmHeadImgUrl :
             * cmNickname :
             * cmType :
             * cmUpdateTime : 0
             * expireIn : 0
             * refreshToken :
             * wxOpenId :
             * wxUnionId :
             */

            @SerializedName("accessToken")
            private String accessToken;
            @SerializedName("cmApplicationId")
            private String cmApplicationId;
            /**
             * Long like cmUpdateTime; an absent key gives null, and unboxing that throws
             * NullPointerException.
             */
            @SerializedName("cmCreateTime")
            private Long cmCreateTime;
            @SerializedName("cmCustomerId")
            private String cmCustomerId;
            /**
             * Stored as the raw string Gson reads; no URL parsing or validation happens here.
             */
            @SerializedName("cmHeadImgUrl")
            private String cmHeadImgUrl;
            @SerializedName("cmNickname")
            private String cmNickname;
            /**
             * cmType is free text here, not an enum, so any value the server sends is accepted.
             */
            @SerializedName("cmType")
            private String cmType;
            @SerializedName("cmUpdateTime")
            private Long cmUpdateTime;
            /**
             * Integer rather than Long, unlike the time fields, so a value outside the int range
             * makes Gson reject the whole reply.
             */
            @SerializedName("expireIn")
            private Integer expireIn;
            @SerializedName("refreshToken")
            private String refreshToken;
            /**
             * wxOpenId and wxUnionId are separate strings, and either can be null or empty
             * independently.
             */
            @SerializedName("wxOpenId")
            private String wxOpenId;
            @SerializedName("wxUnionId")
            private String wxUnionId;

            /**
             * Returns null when the key was absent from thirdTokenDo.
             */
            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getCmApplicationId() {
                return cmApplicationId;
            }

            public void setCmApplicationId(String cmApplicationId) {
                this.cmApplicationId = cmApplicationId;
            }

            public Long getCmCreateTime() {
                return cmCreateTime;
            }

            public void setCmCreateTime(Long cmCreateTime) {
                this.cmCreateTime = cmCreateTime;
            }

            public String getCmCustomerId() {
                return cmCustomerId;
            }

            public void setCmCustomerId(String cmCustomerId) {
                this.cmCustomerId = cmCustomerId;
            }

            public String getCmHeadImgUrl() {
                return cmHeadImgUrl;
            }

            public void setCmHeadImgUrl(String cmHeadImgUrl) {
                this.cmHeadImgUrl = cmHeadImgUrl;
            }

            public String getCmNickname() {
                return cmNickname;
            }

            public void setCmNickname(String cmNickname) {
                this.cmNickname = cmNickname;
            }

            public String getCmType() {
                return cmType;
            }

            public void setCmType(String cmType) {
                this.cmType = cmType;
            }

            public Long getCmUpdateTime() {
                return cmUpdateTime;
            }

            public void setCmUpdateTime(Long cmUpdateTime) {
                this.cmUpdateTime = cmUpdateTime;
            }

            public Integer getExpireIn() {
                return expireIn;
            }

            public void setExpireIn(Integer expireIn) {
                this.expireIn = expireIn;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }

            public String getWxOpenId() {
                return wxOpenId;
            }

            public void setWxOpenId(String wxOpenId) {
                this.wxOpenId = wxOpenId;
            }

            public String getWxUnionId() {
                return wxUnionId;
            }

            public void setWxUnionId(String wxUnionId) {
                this.wxUnionId = wxUnionId;
            }
        }

        public static class UserDoBean {
            /**
             * customerApplicationId :
             * customerCreateTime : 0
             * customerId :
             * customerIsDeleted : true
             * customerMemberExpireTime : 0
             * customerUpdateTime : 0
             */

            @SerializedName("customerApplicationId")
            private String customerApplicationId;
            @SerializedName("customerCreateTime")
            private Long customerCreateTime;
            @SerializedName("customerId")
            private String customerId;
            /**
             * Boxed Boolean: null when absent, and unboxing it to a boolean then throws
             * NullPointerException.
             */
            @SerializedName("customerIsDeleted")
            private Boolean customerIsDeleted;
            /**
             * Long, the same boxed type as memberExpireTime in VipStatusResp.DataBean, so the two
             * can be compared without conversion.
             */
            @SerializedName("customerMemberExpireTime")
            private Long customerMemberExpireTime;
            @SerializedName("customerUpdateTime")
            private Long customerUpdateTime;

            public String getCustomerApplicationId() {
                return customerApplicationId;
            }

            public void setCustomerApplicationId(String customerApplicationId) {
                this.customerApplicationId = customerApplicationId;
            }

            public Long getCustomerCreateTime() {
                return customerCreateTime;
            }

            public void setCustomerCreateTime(Long customerCreateTime) {
                this.customerCreateTime = customerCreateTime;
            }

            public String getCustomerId() {
                return customerId;
            }

            public void setCustomerId(String customerId) {
                this.customerId = customerId;
            }

            public Boolean getCustomerIsDeleted() {
                return customerIsDeleted;
            }

            public void setCustomerIsDeleted(Boolean customerIsDeleted) {
                this.customerIsDeleted = customerIsDeleted;
            }

            public Long getCustomerUpdateTime() {
                return customerUpdateTime;
            }

            public void setCustomerUpdateTime(Long customerUpdateTime) {
                this.customerUpdateTime = customerUpdateTime;
            }

            /**
             * This getter pair comes last, although the field is declared before
             * customerUpdateTime.
             */
            public Long getCustomerMemberExpireTime() {
                return customerMemberExpireTime;
            }

            public void setCustomerMemberExpireTime(Long customerMemberExpireTime) {
                this.customerMemberExpireTime = customerMemberExpireTime;
            }
        }
    }

    /**
     * Has no fields and no toString, so Gson skips keys inside it and it prints as its class name
     * and hash.
     */
    public static class DictionaryArrayBean {
    }
}
