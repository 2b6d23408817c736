/*
 * Screen that shows one full-screen video ad and then closes itself. VIP users leave at once.
 * Other users see a loading dialog while TT_FullVideo loads the ad for a channel-dependent
 * position id. The listener dismisses the dialog, records analytics events, and finishes the
 * activity on close, on error, or when the ad is ready while the activity is not resumed.
 * BaseApp.isFullVideoIng stays true from loading until onDestroy, and ProcessLifecycleObserver
 * checks it so it does not start a second instance.
 */
package com.dorvalia.weight

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import api.fullvideo.FullVideo_API_TT

import com.dotools.toutiaolibrary.TT_FullVideo
import com.dotools.umlibrary.UMPostUtils
import com.dorvalia.weight.dialog.LoadingDialog
import com.dorvalia.weight.util.vip.VipManager

class FullVideoActivity : AppCompatActivity() {
    /**
     * Kept in a field so onFullScreenVideoCachedReady can show the loaded ad later.
     */
    private var tt: TT_FullVideo? = null
    var loadingDialog: LoadingDialog? = null
    var isActivityShow = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before isFullVideoIng is set; onDestroy still runs and writes false.
        if(VipManager.getInstance().hasVip()) {
            finish()
            return
        }
        loadingDialog = LoadingDialog(this, "视频正在加载中,请稍等...")
        loadingDialog!!.show()
        BaseApp.isFullVideoIng = true
        showFullScreenPlanOrigin()
    }

    private fun getPosid(): String {
        // Only the exact channel string "huawei" selects the HW id. Any other value, including the
        // empty default before BaseApp.onCreate, gets the general id.
        return if (BaseApp.umengChannel == "huawei") {
            // 华为
            Constant.TT_HOTSCREEN_HW_ID

        } else {// 不是华为
            Constant.TT_HOTSCREEN_ID

        }
    }

    private fun showFullScreenPlanOrigin() {
        val posid = getPosid()
        showInteraction(posid)
    }

    private fun showInteraction(posid: String) {
        tt = TT_FullVideo()

        tt?.LoadTTFullVideo(this, posid, 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onObShow() {
                // The dialog is dismissed only if it is still showing on a live activity; the show
                // event is logged either way.
                if (!isFinishing && loadingDialog != null && loadingDialog!!.isShowing)
                    loadingDialog?.dismiss()
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_show")
            }

            override fun onObVideoBarClick() {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_click")
            }


            override fun onObClose() {
                finish()
            }

            override fun onSkippedVideo() {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_skip")
            }


            override fun onFullScreenVideoCachedReady() {
                // isActivityShow is true only between onResume and onPause. An ad that is ready
                // while the activity is paused is dropped by closing the loading dialog and finishing.
                if (isActivityShow) {
                    tt?.show(this@FullVideoActivity)
                } else {
                    loadingDialog?.dismiss()
                    finish()
                }
            }

            override fun onError(code: Int, message: String) {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_pullfailed")
                Log.e("FullVideoError", message + "--" + code)
                // Finishing is tied to the dialog still showing; if the dialog was already
                // dismissed, the error is only logged.
                if (!isFinishing && loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog?.dismiss()
                    finish()
                }
            }

            override fun onVideoComplete() {

            }
        })
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
        isActivityShow = true
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
        isActivityShow = false
    }

    override fun finish() {
        super.finish()
        // Zero for both animations makes the close instant.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here rather than in onObClose, so it stays true until the activity is destroyed,
        // including after the VIP early finish.
        BaseApp.isFullVideoIng = false
    }
}
