/*
 * Second dismiss variant for the fee-setting dialog: it closes the SelfDialog in centerDialog and
 * does nothing else, leaving onGoFeeClickListener uncalled.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class FeeSettingSecondDismissClickListener(
        private val context: Context,
        private val title: String,
        private val centerDialog: Ref.ObjectRef<Any?>,
        private val goFeeText: String,
        private val onGoFeeClickListener: Function0<Unit>?
) : View.OnClickListener{
    /**
     * centerDialog.element must be a SelfDialog when this runs, or the cast throws.
     */
    override fun onClick(view: View?) {
        (centerDialog.element as SelfDialog).dismiss()
    }

}
