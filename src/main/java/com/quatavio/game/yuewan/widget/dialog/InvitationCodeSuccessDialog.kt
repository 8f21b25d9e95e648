/*
 * Full-screen welcome dialog whose text includes the app name; construction builds it, and neither
 * the back key nor an outside touch closes it. Each button tells the optional listener first, then
 * dismisses the dialog, so the listener runs while the dialog is still showing.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.quatavio.game.yuewan.R

class InvitationCodeSuccessDialog(context: Context, style: Int = R.style.self_dialog) :
    Dialog(context, style),
    View.OnClickListener {


    fun initView(context: Context) {
        setContentView(R.layout.dialog_invitation_code_success)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        // The close icon is hidden but still gets its click handler, so making it visible again
        // needs no rewiring.
        ivClose.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // The welcome_tip string receives the app name as its format argument.
        tvContent.text = context.getString(R.string.welcome_tip,AppUtils.getAppName())
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        // With both turned off, the dialog can only be closed through its buttons or a direct
        // dismiss call.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    var listener: InvitationCodeSuccessEventListener?=null
    override fun onClick(v: View?) {
        when(v?.id){
            com.fensavio.app.R.id.iv_close ->{
               listener?.onCancel()
                dismiss()
            }
            com.fensavio.app.R.id.btn_confirm ->{
               listener?.onConfirm()
                dismiss()
            }
        }
    }



    init {
        initView(context)

    }
    /**
     * Sets the window to fill the parent in both dimensions before the base class shows it.
     */
    override fun show() {
        val window = window
        if (null != window) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        super.show()
    }
}
