/*
 * Keeps a view's enabled state in step with a set of text fields: each field's watcher reruns one
 * shared check after every edit, and the check also runs once at setup so the view starts in the
 * right state.
 */
package com.quatavio.game.yuewan.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Keeps a button enabled only while every given input holds text.
 */
object EnableStateUtil {
    fun proxy(target: View, vararg editTexts: EditText) {
        // With no fields, all() is true, so the target stays enabled.
        val update = { target.isEnabled = editTexts.all { it.text.isNotEmpty() } }
        for (editText in editTexts) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = update()
            })
        }
        update()
    }
}
