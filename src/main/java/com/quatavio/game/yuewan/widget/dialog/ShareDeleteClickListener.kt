/*
 * Closes the share sheet and passes the ShareModel captured at construction to the optional delete
 * callback, so the callback receives the item the sheet was opened for.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import com.quatavio.game.yuewan.bean.ShareModel
import kotlin.jvm.internal.Ref

class ShareDeleteClickListener(
        private val bottomDialog: Ref.ObjectRef<Any?>,
        private val onDeleteListener: DialogFactory.OnDeleteListener?,
        private val shareModel: ShareModel
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (bottomDialog.element as BottomDialog).dismiss()
        onDeleteListener?.onDelete(shareModel)
    }

}
