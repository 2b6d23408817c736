/*
 * Starts an interstitial ad load and keeps the loader in one shared field, so each call replaces
 * the previous loader.
 */
package com.dorvalia.weight

import android.app.Activity

import com.dotools.toutiaolibrary.TT_FullVideo

object InteractionADUtils {
    var tt: TT_FullVideo? = null

    fun showHalfInteraction(cxt: Activity, page: String, posid: String, isActivityShow: Boolean) {
        tt = TT_FullVideo()
        tt?.LoadTTFullVideo(cxt, posid, 1, HalfInteractionListener(page, cxt, isActivityShow))
    }

}
