/*
 * Watches the whole process and opens FullVideoActivity when the app comes back to the foreground
 * after a long enough time in the background. onStop stamps the time. onStart, skipped on the very
 * first start, runs check and posts EventBackGround(1) on the default EventBus. check compares the
 * seconds spent in the background with an interval from the switch model. It skips the ad when the
 * top activity is in limitName or a video is already running.
 */
package com.dorvalia.weight

import android.content.Intent
import android.os.Handler
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dotools.switchmodel.SMHolder
import com.dorvalia.weight.adv.ADVConstant

class ProcessLifecycleObserver(val application: BaseApp) : DefaultLifecycleObserver {

    private var lastTime: Long = 0
    /**
     * True until the first onStart, so a cold launch never triggers check.
     */
    private var isOnCreate: Boolean = true
    var nowShowActivityName: String? = null

    var limitName = arrayOf("SplashActivity")

    /**
     * Refreshed from SMHolder on each check; zero or a negative value turns the ad off.
     */
    private var limitTime: Int = 1

    /**
     * Handler() binds to the looper of the thread that builds it. BaseApp builds this observer
     * lazily in onCreate, on the main thread, so the delayed start runs there.
     */
    var mHandler = Handler()

    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isOnCreate) {
            isOnCreate = false
        } else {
            check()
            org.greenrobot.eventbus.EventBus.getDefault().post(com.dorvalia.weight.event.EventBackGround(1))
        }

        Log.e("AppObserver", "onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")
        lastTime = System.currentTimeMillis()
    }

    private fun check() {
        try {
            if (!ADVConstant.getFullVideoOpen(application)) return
            limitTime = SMHolder.getInstance().getHot().getHotIntervalTime(application, ADVConstant.FULLVIDEO_ADV_TYPE)

            // Whole seconds since onStop.
            val interval = (System.currentTimeMillis() - lastTime) / 1000

            // The comparison is strict, and the division above truncates. With limitTime 30, a
            // 30.9-second gap gives interval 30 and shows nothing; 31 seconds shows the ad.
            if (interval > limitTime && limitTime > 0) {
                var isContainName = false
                if (!nowShowActivityName.isNullOrEmpty()
                ) {
                    val  split = nowShowActivityName!!.split(".")
                    // Keeps the part after the last dot, e.g. "ui.MainActivity" becomes
                    // "MainActivity", to match the simple names in limitName.
                    val currentActivityName = if (split.isNotEmpty()) {
                        if (split.size > 1) {
                            split[split.size - 1]
                        } else {
                            split[0]
                        }
                    } else {
                            null
                        }

                    if (currentActivityName != null) {
                        for (element in limitName) {
                            if (currentActivityName==element) {
                                isContainName = true
                                break
                            }
                        }
                        if (!isContainName) {
                            if (BaseApp.isFullVideoIng) {
                                return
                            }
                            // Started after 500 ms with FLAG_ACTIVITY_NEW_TASK, which
                            // startActivity from an Application context requires.
                            mHandler.postDelayed({
                                val intent = Intent(application, FullVideoActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                application.startActivity(intent)
                            }, 500)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the config lookups is printed and the ad is skipped.
            e.printStackTrace()
        }


    }
}
