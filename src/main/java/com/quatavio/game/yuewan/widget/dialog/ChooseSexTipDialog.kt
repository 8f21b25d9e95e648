/*
 * Shows a full-screen warning dialog about choosing a sex, with settable content text. The layout
 * is inflated and the click handlers are attached in the constructor. The confirm button only
 * calls listener.confirm() and does not dismiss the dialog, while the close icon dismisses it.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quatavio.game.yuewan.R

/**
 * 选择性别警告
 */
class ChooseSexTipDialog(context: Context, styleId: Int = R.style.self_dialog)
    : Dialog(context, styleId), View.OnClickListener {

    var listener: ChooseSexTipEventListener? = null

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_choose_sex_tip)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    /**
     * Sets the window to match the parent in both directions before super.show() so that the
     * dialog opens full screen.
     */
    override fun show() {
        window?.let {
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }
        super.show()
    }


    fun setTvContent(content: String?) {
        (findViewById<TextView>(R.id.tv_content))?.let {
            it.text = content
        }
    }

    /**
     * A confirm click with no listener set does nothing, and the dialog stays open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_confirm -> {
                listener?.let {
                    it.confirm()
                }
            }
            R.id.iv_close -> {
                dismiss()
            }
        }
    }
}
