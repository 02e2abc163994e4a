/*
 * Shows the connect-success layout and closes itself one second after each show call, then calls
 * the optional OnDismissListener. show starts a Timer whose background thread only sends a
 * message. mHandler, built on the constructing thread's Looper, runs the dismiss and the callback
 * on that thread.
 */
package com.tuya.smart.camera.wifiswitch.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.camera.wifiswitch.R
import java.util.Timer
import java.util.TimerTask

class SuccessDialog : AlertDialog {

    /**
     * Set only by the three-argument constructor; otherwise null, and the timed close just
     * dismisses.
     */
    internal var mListener: OnDismissListener? = null


    interface OnDismissListener {
        fun onDismiss()
    }

    constructor(context: Context) : super(context)

    /**
     * context context.
     * themeId theme resource, such as  R.style.dialog
     * listener OnDismissListener,you can override onDismiss then do sth.
     */
    constructor(context: Context, themeId: Int, listener: OnDismissListener) : this(context, themeId) {
        mListener = listener
    }

    constructor(context: Context, themeId: Int) : super(context, themeId)
    constructor(context: Context, cancelAble: Boolean, cancelListener: DialogInterface.OnCancelListener) :
        super(context, cancelAble, cancelListener)

    /**
     * Handler() without a Looper binds to the current thread's Looper, so the dialog must be built
     * on a thread that has one, such as the main thread.
     */
    private val mHandler =
        Handler(Handler.Callback { msg ->
            when (msg.what) {
                MSG_TIME_END //延迟关闭
                -> {
                    this@SuccessDialog.dismiss()
                    mListener?.onDismiss()
                }
            }
            true
        })

    override fun show() {
        super.show()
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(MSG_TIME_END)
                // Cancelling after the single run ends the timer's thread; each show call creates
                // its own Timer.
                timer.cancel()
            }
        }
        timer.schedule(task, DISMISS_TIME.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_dialog_connect_success)

    }

    companion object {
        private val MSG_TIME_END = 101   // dialog消失
        private val DISMISS_TIME = 1000  // dialog时间
    }
}
