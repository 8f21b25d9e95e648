/*
 * Closes the share bottom dialog, then fires the optional onBlack callback; a null listener makes
 * the click a plain dismiss.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class ShareBlackClickListener(
        private val bottomDialog: Ref.ObjectRef<Any?>,
        private val onBlcakListener: DialogFactory.OnBlackListener?
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (bottomDialog.element as BottomDialog).dismiss()
        onBlcakListener?.onBlack()
    }

}
