/*
 * Application subclass that sets up analytics, the toast helper and the switch model holder when
 * the process starts, and creates a default user on a first start. Third-party SDKs are set up
 * only when the launch is not a first start. It then registers a process lifecycle observer and
 * activity callbacks. Each created or resumed activity writes its local class name into the
 * observer, so that on a return to the foreground the observer knows which screen is on top. The
 * companion fields are process-wide flags read by other classes, such as isFullVideoIng, which
 * FullVideoActivity sets while it runs.
 */
package com.dorvalia.weight

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.dotools.dtcommon.utils.ChannelMgr
import com.dotools.dtcommon.utils.PackageUtils
import com.dotools.switchmodel.SMHolder
import com.dotools.umlibrary.UMPostUtils
import com.dorvalia.common.BasicApplication
import com.dorvalia.common.util.ToastUtil
import com.dorvalia.weight.db.bean.UserBean
import com.dorvalia.weight.util.Utils

class BaseApp : BasicApplication() {

    /**
     * Shared mutable process state with no synchronization; umengChannel stays empty until
     * onCreate fills it.
     */
    companion object {
        var sContext: Context? = null
        var isSelectAlbum: Boolean = false
        var umengChannel:String = ""
        var isFullVideoIng: Boolean = false
    }

    /**
     * Built once, on first use. limitName lists the activity simple names on which a return to the
     * foreground must not open FullVideoActivity, and it replaces the observer's default list,
     * which holds only SplashActivity.
     */
    private val lifecycleObserver by lazy {
        ProcessLifecycleObserver(this).apply {
            limitName = arrayOf(
                "SplashActivity",
                "FullVideoActivity",
                "TTFsEpVkActivity",
                "TTFsVkActivity",
                "TTDelegateActivity",
                "TTLPActivity",
                "Stub_Standard_Portrait_Activity",
                "WXEntryActivity"
            )
        }
    }


    override fun onCreate() {
        super.onCreate()

        UMPostUtils.preInit(this, ChannelMgr.getUmengKey(this), ChannelMgr.getUmengChannel(this))

        ToastUtil.init(this)

        // Runs before the init3rdSdk decision, and both read AppConfig.isFirstStart; on a first
        // start the user is created here and init3rdSdk is skipped in this call.
        initDbData()

        umengChannel = PackageUtils.getUmengChannel(this)
        SMHolder.getInstance().init(this, packageName, PackageUtils.getVersionCode(this), PackageUtils.getUmengChannel(this))
        if (!AppConfig.isFirstStart()) Utils.init3rdSdk(this)

        // Stop the FinalizerWatchdogDaemon via reflection
        try {
            val FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val stop = FinalizerWatchdogDaemon.superclass.getDeclaredMethod("stop")
            stop.isAccessible = true
            val INSTANCE = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE")
            INSTANCE.isAccessible = true
            // INSTANCE[null] reads the static field. Any Throwable from the lookup or the invoke
            // is only printed, so startup goes on.
            stop.invoke(INSTANCE[null])
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        initSplashProcessLife()
    }

    fun initSplashProcessLife() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        registerActivityLifecycleCallbacks(object :Application.ActivityLifecycleCallbacks{
            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.e("onActivityCreated" , activity.localClassName)
                // Both created and resumed overwrite the name, so it holds whichever activity last
                // entered either state. localClassName is relative to the package, e.g.
                // "ui.MainActivity", and the observer splits it on dots.
                lifecycleObserver.nowShowActivityName = activity.localClassName
            }

            override fun onActivityResumed(activity: Activity) {
                Log.e("onActivityResumed" , activity.localClassName)
                lifecycleObserver.nowShowActivityName = activity.localClassName
            }


        })
    }

    private fun initDbData() {
        // 是否首次启动
        if (AppConfig.isFirstStart()) {
            AppConfig.setUserBean(UserBean().createUser())
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Called in attachBaseContext so secondary dex files are loaded before onCreate runs.
        MultiDex.install(this)
    }


    override fun onTerminate() {
        super.onTerminate()
    }
}
