/*
 * Asks the user for a positive amount in a dialog as wide as the screen, and reports it to
 * onInputAmountListener. While the user types, a text watcher cuts the value to two decimal
 * places. The OK button then either dismisses the dialog and passes the amount to onInput, or
 * leaves it open and passes the raw text to onError. An optional key_title argument replaces the
 * title.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quatavio.game.yuewan.R

import java.math.BigDecimal
import java.math.RoundingMode

class OrderInputAmountDialog : DialogFragment() {

    var onInputAmountListener: OnInputAmountListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is added, and the DialogFragment super
        // call adds it, so this comes first; setLayout runs after super so the window fills the
        // width.
        requireDialog().window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)

        requireDialog().window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_input_money, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayout>(R.id.btn_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?){
                dismiss()
            }
        })

        view.findViewById<TextView>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?){
                val v = view.findViewById<EditText>(R.id.input_view)
                val s = v.text.toString()
                // Text that does not parse as a number, like "." or "-", as well as blank, zero
                // and negative input go to onError instead.
                if(s.isNotBlank() && (s.toBigDecimalOrNull() ?: BigDecimal.ZERO) > BigDecimal.ZERO){
                    dismiss()
                    // For "12.5" the listener gets 12.5, and the dialog is dismissed before the
                    // listener runs.
                    onInputAmountListener?.onInput(BigDecimal(s))
                }else{
                    // The dialog stays open and the caller gets the dialog itself, so it can
                    // decide whether to close it.
                    onInputAmountListener?.onError(this@OrderInputAmountDialog,s)
                }
            }
        })

        view.findViewById<EditText>(R.id.input_view).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val inputStr = s.toString()
                // Truncate the input to at most two decimal places
                if(inputStr.isNotBlank()){
                    // True only when more than two characters follow the first dot. For "3.1415"
                    // the dot is at 1 and 1 < 6 - 3, so the text becomes "3.14". setText calls
                    // this watcher again, where 1 < 1 is false, so it stops.
                    if(inputStr.contains(".") && inputStr.indexOf(".") < inputStr.length - 3){
                        // Text with a dot that does not parse, such as "1.2.34", is left as typed.
                        val newStr = inputStr.toBigDecimalOrNull()?.setScale(2,RoundingMode.DOWN)?.toString() ?: return
                        if(newStr != inputStr){
                            view.findViewById<EditText>(R.id.input_view).setText(newStr)
                        }
                    }
                }

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Without key_title, the title from the layout stays.
        if(arguments?.containsKey("key_title") == true){
            view.findViewById<TextView>(R.id.title_view).text = arguments?.getString("key_title")
        }

    }

    interface OnInputAmountListener{
        fun onError(dialog: DialogFragment,text: String)
        fun onInput(amount: BigDecimal)
    }

}
