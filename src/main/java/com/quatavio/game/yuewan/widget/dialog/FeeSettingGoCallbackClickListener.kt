/*
 * Closes the fee-setting dialog and then runs the optional go-fee callback, so the callback always
 * runs after dismiss has been called.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class FeeSettingGoCallbackClickListener(
        private val context: Context,
        private val title: String,
        private val centerDialog: Ref.ObjectRef<Any?>,
        private val goFeeText: String,
        private val onGoFeeClickListener: Function0<Unit>?
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (centerDialog.element as SelfDialog).dismiss()
        // A null callback is skipped, which leaves a plain dismiss. The callback is not reached if
        // the dismiss cast throws.
        onGoFeeClickListener?.invoke()
    }

}
