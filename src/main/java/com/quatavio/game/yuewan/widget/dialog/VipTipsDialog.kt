/*
 * A frameless fragment dialog using a full-screen style that inflates the VIP tips layout. Cancel
 * dismisses it, while confirm only calls the listener and leaves any dismissal to it.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quatavio.game.yuewan.R

/**
 * VIP提示dialog
 */
class VipTipsDialog : DialogFragment() {

    /**
     * If this is null when confirm is pressed, nothing happens and the dialog stays open.
     */
    var listener: ConfirmListener? = null

    private fun initView() {

        // The view is non-null here because initView is called only from onViewCreated.
        view!!.findViewById<TextView>(R.id.cancel_tv)
            .setOnClickListener { dismiss() }

        view!!.findViewById<TextView>(R.id.confirm_tv)
            .setOnClickListener {
                listener?.confirm()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.QUDemoFullStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_vip_tips, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    interface ConfirmListener {
        fun confirm()
    }

}
