/*
 * A full-screen confirm dialog. Building it loads its layout and wires the close icon and confirm
 * button to onClick. Confirming calls the optional listener and then dismisses, while closing only
 * dismisses.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import com.quatavio.game.yuewan.R

class DeleteTipDialog (context: Context, style: Int = R.style.self_dialog)
    : Dialog(context, style), View.OnClickListener{

    /**
     * If this stays null, confirming just dismisses the dialog.
     */
    var listener: DeleteTipEventListener? = null

    init {
        initView()
    }

    fun initView(){
        setContentView(R.layout.dialog_delete_tip)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.fensavio.app.R.id.iv_close -> {
                dismiss()
            }
            com.fensavio.app.R.id.btn_confirm -> {
                listener?.confirm()
                dismiss()
            }
        }
    }

    /**
     * The window is stretched to fill the screen on every call, before super.show() displays it.
     */
    override fun show() {
        window?.let {
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        super.show()
    }
}
