/*
 * Groups static constants used with Intents: the bundle extra key, request codes passed when
 * starting activities for a result, and a result code. The nested classes only namespace the
 * values. Some fields are final and some are not.
 */
package com.dorvalia.common;

public class BasicConstant {

    public static class IntentKeysBase {

        public static String BUNDLE = "Bundle";

        /**
         * The system-picker request code is non-final, unlike the three photo codes below it, so
         * callers can reassign it.
         */
        public static class IntentRequest {
            /**
             * 系统选择器选取图片
             */
            public static int REQUEST_SYSTEM_PATH_OPEN = 0x01;
            /**
             * 发起照相请求
             */
            public static final int TAKE_PHOTO = 0x03E9;
            /**
             * 发起照相裁剪
             */
            public static final int TAKE_PHOTO_CROP = 0x03EA;
            /**
             * 打开相册回传图片
             */
            public static final int TAKE_LOCAL_PIC = 0x07d1;
        }

        /**
         * The result code is compared with a returned result, separately from the request codes
         * above.
         */
        public static class IntentResult {
            /**
             * 系统选择器选取图片
             */
            public static int RESULT_SYSTEM_PATH_OPEN = 101;

        }
    }

}
