/*
 * Shows a message from the dialog_loading layout over a transparent window background, and a touch
 * outside the dialog does not cancel it.
 */
package com.dorvalia.weight.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.dorvalia.weight.R

open class LoadingDialog(context: Context, msg: String) : Dialog(context) {

    var callback:DialogCallBack?=null
    var msg:String=msg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = getWindow()!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        // msg is read only here, and onCreate runs once per dialog instance, so assigning msg
        // after the first show does not change the text.
        findViewById<TextView>(R.id.msgText).setText(msg)
    }


    public interface DialogCallBack {
        fun onOk()
    }
}
