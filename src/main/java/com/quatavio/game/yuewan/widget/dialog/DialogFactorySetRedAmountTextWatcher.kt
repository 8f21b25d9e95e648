/*
 * Watches the red-amount field and enables the right button only while the typed text is a whole
 * number from 10 to 9999999.
 */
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
        // The text is read from the EditText in the dialog view, not from the s argument.
        val amountEdt = view.findViewById<EditText>(R.id.album_amount_tv)
        val amount = amountEdt.text.toString()
        // An empty field, for example after every digit is deleted, disables the button before any
        // parsing.
        if (TextUtils.isEmpty(amount)) {
            view.findViewById<TextView>(R.id.right_tv).isEnabled = false
            return
        }
        val intAmount = Integer.parseInt(amount)
        // For example, "9" disables the button, "10" and "9999999" enable it, and "10000000"
        // disables it again.
        if (intAmount in 10..9999999) {
            view.findViewById<TextView>(R.id.right_tv).isEnabled = true
        } else {
            view.findViewById<TextView>(R.id.right_tv).isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
