/*
 * Closes the share sheet and passes the ShareModel captured at construction to the optional report
 * callback; if the dismiss cast throws, the callback is skipped.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import com.quatavio.game.yuewan.bean.ShareModel
import kotlin.jvm.internal.Ref

class ShareReportClickListener(
        private val bottomDialog: Ref.ObjectRef<Any?>,
        private val onReportListener: DialogFactory.OnReportListener?,
        private val shareModel: ShareModel
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (bottomDialog.element as BottomDialog).dismiss()
        onReportListener?.onReport(shareModel)
    }

}
