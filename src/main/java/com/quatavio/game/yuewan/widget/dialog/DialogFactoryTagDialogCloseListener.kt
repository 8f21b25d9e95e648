/*
 * Close handler for the tag dialog that dismisses the dialog read from the shared holder.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogFactoryTagDialogCloseListener(
    private val dialog: Ref.ObjectRef<SelfDialog?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.element!!.dismiss()
    }
}
