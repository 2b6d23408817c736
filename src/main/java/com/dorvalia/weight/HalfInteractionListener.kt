/*
 * Listener for interstitial ads loaded through InteractionADUtils that turns each callback into an
 * analytics event named after the calling page. Only "CountDownActivity", "TimeActivity" and
 * "MainActivity" are matched; any other page records no event, though errors are still written to
 * the log. isActivityShow is captured once, when the listener is built, so
 * onFullScreenVideoCachedReady acts on the page's visibility at load time, not at ready time.
 */
package com.dorvalia.weight

import android.app.Activity
import android.util.Log

import api.fullvideo.FullVideo_API_TT

import com.dotools.umlibrary.UMPostUtils

class HalfInteractionListener(
    private val page: String,
    private val cxt: Activity,
    private val isActivityShow: Boolean
) :
    FullVideo_API_TT.TTFullVideoListener {
    override fun onObShow() {
        when (page) {
            "CountDownActivity" -> {
                UMPostUtils.onEvent(
                    cxt,
                    "countdown_halfscreen_chaping_show"
                )
            }

            "TimeActivity" ->{
                UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_show")
            }

            "MainActivity" -> UMPostUtils.onEvent(cxt, "main_chaping_show")
        }
    }

    override fun onObVideoBarClick() {
        when (page) {
            "CountDownActivity" -> {
                UMPostUtils.onEvent(
                    cxt,
                    "countdown_halfscreen_chaping_click"
                )
            }

            "TimeActivity" ->{
                UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_click")
            }
            "MainActivity" -> UMPostUtils.onEvent(cxt, "main_chaping_click")
        }
    }

    /**
     * Close and completion record nothing, and the calling page stays open.
     */
    override fun onObClose() {

    }

    override fun onSkippedVideo() {
        when (page) {
            "CountDownActivity" -> {
                UMPostUtils.onEvent(
                    cxt,
                    "countdown_halfscreen_chaping_skip"
                )
            }

            "TimeActivity" ->{
                UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_skip")
            }

            "MainActivity" -> UMPostUtils.onEvent(cxt, "main_chaping_skip")
        }
    }

    /**
     * Shows through the shared InteractionADUtils.tt, so if a later load has replaced that field,
     * the newer loader is the one shown. When the page was not visible, the reference is dropped
     * instead.
     */
    override fun onFullScreenVideoCachedReady() {
        if (isActivityShow) {
            InteractionADUtils.tt?.show(cxt)
        } else {
            InteractionADUtils.tt = null
        }
    }

    override fun onVideoComplete() {

    }

    override fun onError(code: Int, message: String) {
        when (page) {
            "CountDownActivity" -> {
                UMPostUtils.onEvent(
                    cxt,
                    "countdown_halfscreen_chaping_pullfailed"
                )
            }

            "TimeActivity" ->{
                UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_pullfailed")
            }

            "MainActivity" -> UMPostUtils.onEvent(cxt, "main_chaping_pullfailed")
        }
        Log.e("FullVideoError", message + "--" + code)
    }
}
