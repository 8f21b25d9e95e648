package com.quatavio.game.yuewan.widget.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quatavio.game.yuewan.R

internal class DialogFactorySetRedAmountTextWatcher(
    private val view: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val amountEdt = view.findViewById<EditText>(R.id.album_amount_tv)
        val amount = amountEdt.text.toString()
        // Empty text disables the confirm button instead of reaching parseInt, which would throw
        // on an empty string.
        if (TextUtils.isEmpty(amount)) {
            val rightTv = view.findViewById<TextView>(R.id.right_tv)
            rightTv.setEnabled(false)
            return
        }
        // Text that is not a plain integer, or too large for Int, makes parseInt throw here.
        val intAmount = Integer.parseInt(amount)
        // Only 10 through 9999999 inclusive enables confirm; for example 9 or 10000000 keeps it
        // disabled.
        if (intAmount in 10..9999999) {
            val rightTv2 = view.findViewById<TextView>(R.id.right_tv)
            rightTv2.setEnabled(true)
        } else {
            val rightTv3 = view.findViewById<TextView>(R.id.right_tv)
            rightTv3.setEnabled(false)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
