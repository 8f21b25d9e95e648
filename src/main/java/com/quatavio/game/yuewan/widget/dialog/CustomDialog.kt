/*
 * A progress dialog that cannot be cancelled by the back key or an outside touch. When it is
 * created, it replaces the stock progress layout with its own layout and shrinks its window to
 * wrap that content.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.quatavio.game.yuewan.R

/**
 * 进度条dialog
 */
class CustomDialog : ProgressDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    private fun init(context: Context) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_progress)
        window!!.attributes.run {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate so that the custom layout and window size replace what
        // ProgressDialog set up.
        init(context)
    }
}
