// Stand-in for com.dotools.toutiaolibrary.TT_FullVideo, the vendor's Toutiao full-screen video ad
// loader, which no public registry serves. This stand-in has no ad to load: every load fails.
package com.dotools.toutiaolibrary

import android.app.Activity
import android.os.Handler
import android.os.Looper

import api.fullvideo.FullVideo_API_TT

/**
 * One full-screen video ad.
 */
class TT_FullVideo {

    /**
     * Reports onError on the main thread, as a real load without a fill would.
     */
    fun LoadTTFullVideo(activity: Activity, posId: String, orientation: Int, listener: FullVideo_API_TT.TTFullVideoListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onError(NO_AD, "no ad for $posId: this build has no ad SDK")
        }
    }

    /**
     * Nothing was loaded, so there is nothing to show.
     */
    fun show(activity: Activity) {
    }

    companion object {
        private const val NO_AD = -1
    }
}
