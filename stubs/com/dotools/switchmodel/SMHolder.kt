// Stand-in for com.dotools.switchmodel.SMHolder, the vendor's ad remote-config switch and splash
// driver, which no public registry serves. This stand-in fetches no config and serves no ads:
// every switch is off unless a run fills the switch table itself (switches, Hot.intervals), and a
// splash request fails at once so the app moves on.
package com.dotools.switchmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.dotools.switchmodel.splash.SplashViewBuilder

/**
 * Ad switches by key. Kotlin reaches it as SMHolder.getInstance(), Java as
 * SMHolder.Companion.getInstance().
 */
class SMHolder private constructor() {
    private val hot = Hot()
    private val splash = Splash()

    /**
     * The switch table: each slot switched on, with the ad networks to try for it in order.
     * Empty here, so no slot is on.
     */
    val switches = HashMap<String, Array<SMADVTypeEnum>>()

    fun init(context: Context, packageName: String, versionCode: Int, channel: String) {
        // The real SDK would download the switch table for this app here.
        Log.d(TAG, "init $packageName $versionCode $channel: no remote config in this build")
    }

    /**
     * Whether the ad slot named key is switched on.
     */
    fun isOpen(context: Context, key: String): Boolean = switches.containsKey(key)

    /**
     * The ad networks to try for key, in order, or null when none is configured.
     */
    fun getADVModeOrder(context: Context, key: String): Array<SMADVTypeEnum>? = switches[key]

    /**
     * Whether any switch data has been received.
     */
    fun getHasADVData(context: Context): Boolean = switches.isNotEmpty()

    fun getHot(): Hot = hot

    fun getSplash(): Splash = splash

    /**
     * Hot-start (back from background) ad settings.
     */
    class Hot {
        /**
         * Seconds by slot key; a slot not listed gets 0.
         */
        val intervals = HashMap<String, Int>()

        /**
         * Seconds that must pass in the background before an ad for key; zero or less means never.
         */
        fun getHotIntervalTime(context: Context, key: String): Int = intervals[key] ?: 0
    }

    /**
     * Drives the splash ad configured by a SplashViewBuilder.
     */
    class Splash {
        private var builder: SplashViewBuilder? = null

        fun createSplashView(builder: SplashViewBuilder) {
            this.builder = builder
        }

        /**
         * There is no ad to show, so the builder's callback hears onFailed on the main thread.
         * The builder (and its activity) is released.
         */
        fun showSplashView() {
            val asked = builder ?: return
            val callBack = asked.callBack ?: return
            builder = null
            Log.d(TAG, "splash order ${asked.getADVOrderArr()?.contentToString()}: no ad to show")
            Handler(Looper.getMainLooper()).post { callBack.onFailed() }
        }
    }

    companion object {
        private const val TAG = "SMHolder"
        private val holder = SMHolder()

        fun getInstance(): SMHolder = holder
    }
}
