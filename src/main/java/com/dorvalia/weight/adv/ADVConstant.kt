/*
 * Collects the keys that name ad slots in the switch config, per-network ad ids, and helpers that
 * ask the SMHolder singleton whether a slot is switched on and in what order its ad sources should
 * be tried. Several helpers pair a base key with a "more" key. Their open checks pass if either
 * key is on. Their order lookups try the "more" key first and use the base key only when that
 * lookup returns null. Each helper takes a Context and queries SMHolder.getInstance() on every
 * call, so the object keeps no state beyond its constants.
 */
package com.dorvalia.weight.adv

import android.content.Context
import com.dotools.switchmodel.SMADVTypeEnum
import com.dotools.switchmodel.SMHolder

/**
 * Ad slot keys and ad ids, plus helpers that read the switch config for those slots.
 */
object ADVConstant {
    const val SPLASH_ADV_TYPE = "splash"
    const val SPLASH_MORE_ADV_TYPE = "splash_more"
    const val SHARE_ADV_TYPE = "share"
    const val SHARE_ADV_MORE_TYPE = "share_more"
    const val MAIN_INTERACTION_ADV_TYPE = "interaction"
    const val MAIN_INTERACTION_MORE_ADV_TYPE = "interaction_more"
    const val MAIN_GIFT_ADV_TYPE = "gif"
    const val AD_FEED_ADV_TYPE = "ad_feed"
    const val AD_FEED_MORE_ADV_TYPE = "ad_feed_gromore"

    const val LIST_IMG_ADV_TYPE = "list_img"
    const val LIST_IMG_MORE_ADV_TYPE = "list_more_img"
    const val LIST_VIDEO_ADV_TYPE = "list_video"
    const val LIST_VIDEO_MORE_ADV_TYPE = "list_more_video"
    const val FULLVIDEO_ADV_TYPE = "full_video"
    const val FULLVIDEO_MORE_ADV_TYPE = "full_video_more"
    const val EDIT_ADV_TYPE = "edit"
    const val EDIT_MORE_ADV_TYPE = "edit_more"
    const val APP_WALL_ADV_TYPE = "app_wall"
    const val HALFSCREEN_ADV_TYPE = "half_screen"
    const val HALFSCREEN_MORE_ADV_TYPE = "half_screen_gromore"

    // jrtt
    const val JRTT_SPLASH_ID = ""
    const val JRTT_SPLASH_HW_ID = ""
    const val JRTT_FULLVIDEO_HOT_ID = ""
    const val JRTT_FULLVIDEO_HOT_HW_ID = ""
    const val JRTT_HALF_SCREEN_ID = ""
    const val JRTT_HALF_SCREEN_HW_ID = ""
    const val JRTT_AD_FEED_ID = ""

    // ks
    const val KS_FULLVIDEO_INFO_ID = ""
    const val KS_SHARE_INFO_ID = ""
    const val KS_EDIT_INFO_ID = ""
    const val KS_IMG_INFO_ID = ""
    const val KS_VIDEO_INFO_ID = ""
    /**
     * This id is an Int, while the other ids here are Strings.
     */
    const val KS_SPLASH_ID = -1

    // huawei
    const val HW_IMG_INFO_ID = ""
    const val HW_VIDEO_INFO_ID = ""
    const val HW_FULLVIDEO_INFO_ID = ""
    const val HWS_SHARE_INFO_ID = ""
    const val HW_EDIT_INFO_ID = ""
    const val HW_SPLASH_ID = ""

    // gdt
    const val GDT_FULLVIDEO_INFO_ID = ""
    const val GDT_SPLASH_ID = ""

    /**
     * Only SPLASH_ADV_TYPE is consulted; SPLASH_MORE_ADV_TYPE is not read by any helper here.
     */
    fun getSpOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, SPLASH_ADV_TYPE)
    }

    fun getSpOrder(context: Context): Array<SMADVTypeEnum>? {
        return SMHolder.getInstance().getADVModeOrder(context, SPLASH_ADV_TYPE)
    }

    /**
     * True if either key is open; the more key is asked first, and a true result skips the
     * base-key lookup.
     */
    fun getMainInteractionOpen(context: Context): Boolean {
        return (SMHolder.getInstance().isOpen(context, MAIN_INTERACTION_MORE_ADV_TYPE)
                || SMHolder.getInstance().isOpen(context, MAIN_INTERACTION_ADV_TYPE))
    }

    /**
     * Returns the more key's order when it is non-null, else the base key's order, and null only
     * if both are null. An empty array from the more key is still returned, because only null
     * triggers the fallback.
     */
    fun getMainInteractionOrder(context: Context): Array<SMADVTypeEnum>? {
        return SMHolder.getInstance().getADVModeOrder(context, MAIN_INTERACTION_MORE_ADV_TYPE)
            ?: SMHolder.getInstance().getADVModeOrder(context, MAIN_INTERACTION_ADV_TYPE)
    }

    fun getFullVideoOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, FULLVIDEO_ADV_TYPE)
    }

    fun getFullVideoOrder(context: Context): Array<SMADVTypeEnum>? {
        return SMHolder.getInstance().getADVModeOrder(context, FULLVIDEO_ADV_TYPE)
    }

    /**
     * Uses the same more-then-base fallback as getMainInteractionOrder; there is no matching open
     * check for half-screen.
     */
    fun getHalfScreenOrder(context: Context): Array<SMADVTypeEnum>? {
        return SMHolder.getInstance().getADVModeOrder(context, HALFSCREEN_MORE_ADV_TYPE) ?:
                SMHolder.getInstance().getADVModeOrder(context, HALFSCREEN_ADV_TYPE)
    }

    /**
     * Reads the list_video keys, not AD_FEED_ADV_TYPE or AD_FEED_MORE_ADV_TYPE, and is true when
     * either list_video key is open.
     */
    fun getADFeedOpen(context: Context): Boolean {
        return (SMHolder.getInstance().isOpen(context, LIST_VIDEO_MORE_ADV_TYPE)
                || SMHolder.getInstance().isOpen(context, LIST_VIDEO_ADV_TYPE))
    }
}
