/*
 * On confirm, closes the dialog and hands the adapter's chooseList to the caller's callback. The
 * dialog and the adapter both come from shared refs that are read at click time.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import com.quatavio.game.yuewan.adapter.broadcast.ChooseExpectedPersonAdapter
import kotlin.jvm.internal.Ref

class ExpectedPersonConfirmListener(
    private val dialog: Ref.ObjectRef<Any?>,
    private val callback: DialogFactory.OnExpectedPersonConfirmListener,
    private val adapter: Ref.ObjectRef<Any?>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A failed dismiss is only logged, so the callback below still runs.
        try {
            (dialog.element as SelfDialog).dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // This cast sits outside the try: adapter.element must be a ChooseExpectedPersonAdapter,
        // or the click throws.
        callback.onChoose((adapter.element as ChooseExpectedPersonAdapter).chooseList)
    }
}
