/*
 * A full-screen dialog fragment that collects an Alipay account and a name in two text fields.
 * Tapping the confirm text hides the keyboard for both fields and passes their current strings to
 * the listener given through setListener. The close icon dismisses the dialog. Confirming does not
 * close it, so the listener decides when to dismiss.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.util.WindowsUtil

class AlipayDialog : DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): AlipayDialog {
            // Takes no arguments; it only builds an empty instance.
            return AlipayDialog()
        }
    }

    /**
     * Set only through setListener. While it is null, confirm just hides the keyboard.
     */
    private var listener: AlipayDialogListener? = null

    fun initView() {
        //确认
        requireView().findViewById<TextView>(R.id.right_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //隐藏软键盘
                context?.apply {
                    WindowsUtil.hideInputManager(this,arrayOf(
                        requireView().findViewById<EditText>(R.id.alipay_account_edt),
                        requireView().findViewById<EditText>(R.id.alipay_name_edt)))
                }

                // Text is passed exactly as typed, with no trimming and no checks, so empty fields
                // give empty strings.
                listener?.onLeftListener(requireView().findViewById<EditText>(R.id.alipay_account_edt).text.toString(),
                    requireView().findViewById<EditText>(R.id.alipay_name_edt).text.toString())

            }
        })

        //关闭弹框
        requireView().findViewById<ImageView>(R.id.alipay_delete_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Closes without calling the listener.
                dismiss()
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied from onCreate, before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_alipy, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setListener(listener: AlipayDialogListener) {
        this.listener = listener
    }

    interface AlipayDialogListener {
        fun onLeftListener(account: String, name: String)
    }

}
