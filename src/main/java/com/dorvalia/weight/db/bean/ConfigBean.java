/*
 * Groups two remote-config shapes, each a status code plus a data object holding one int. They
 * have getters only, so their values come from deserialization.
 */
package com.dorvalia.weight.db.bean;

/**
 * @Description: 远程配置
 */
public class ConfigBean {

    /**
     * 广告配置，code 为200时有效，weight 为延迟秒数
     */
    public static class AdConfigBean {
        /**
         * Stays 0 when the response has no code, and 0 is not 200.
         */
        private int code;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int weight;

            public int getWeight() {
                return weight;
            }
        }
    }

    /**
     * 推送配置，status 为1时有效
     */
    public static class PushConfigBean {
        /**
         * Stays 0 when absent, which is not the valid value 1.
         */
        private int status;
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int flag;

            public int getFlag() {
                return flag;
            }
        }
    }
}
