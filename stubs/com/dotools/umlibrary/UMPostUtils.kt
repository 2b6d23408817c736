// Stand-in for com.dotools.umlibrary.UMPostUtils, the vendor's Umeng analytics wrapper, which no
// public registry serves. This stand-in sends nothing: every call only writes a log line.
package com.dotools.umlibrary

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * Fire-and-forget analytics. Java callers reach it through UMPostUtils.INSTANCE.
 */
object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun preInit(context: Context, appKey: String, channel: String) {
        Log.d(TAG, "preInit key=$appKey channel=$channel")
    }

    fun init(context: Context, appKey: String, channel: String) {
        Log.d(TAG, "init key=$appKey channel=$channel")
    }

    fun onEvent(context: Context, eventId: String) {
        Log.d(TAG, "event $eventId")
    }

    fun onEventMap(context: Context, eventId: String, map: Map<String, String>) {
        Log.d(TAG, "event $eventId $map")
    }

    fun submitPolicyGrant(context: Context, granted: Boolean) {
        Log.d(TAG, "policy granted=$granted")
    }

    fun onPageStart(page: String) {
        Log.d(TAG, "page start $page")
    }

    fun onPageEnd(page: String) {
        Log.d(TAG, "page end $page")
    }

    fun onActivityResume(activity: Activity) {
        Log.d(TAG, "resume ${activity.javaClass.simpleName}")
    }

    fun onActivityPause(activity: Activity) {
        Log.d(TAG, "pause ${activity.javaClass.simpleName}")
    }
}
