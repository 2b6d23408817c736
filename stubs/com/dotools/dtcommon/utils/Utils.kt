// Stand-in for com.dotools.dtcommon.utils.Utils, the vendor's helper for agreement links and
// feedback mail, which no public registry serves. Its links are local pages that reach no network.
package com.dotools.dtcommon.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

/**
 * Java callers reach it through Utils.INSTANCE.
 */
object Utils {
    private const val TAG = "dtcommon.Utils"

    /**
     * The user agreement page. No agreement is hosted for this build, so it is an empty local page.
     */
    fun getAgreementUrl(context: Context): String = "about:blank#agreement"

    /**
     * The privacy policy page. No policy is hosted for this build, so it is an empty local page.
     */
    fun getPrivacyUrl(context: Context): String = "about:blank#privacy"

    /**
     * Opens a mail app with the address and subject filled in.
     */
    fun sendEmail(context: Context, to: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no mail app", e)
            Toast.makeText(context, "未找到邮件应用", Toast.LENGTH_SHORT).show()
        }
    }
}
