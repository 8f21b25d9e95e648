/*
 * Confirm handler for the tag dialog: it sends the adapter's selected tags to the listener as one
 * comma-joined string, then dismisses the dialog.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Toast
import com.quatavio.game.yuewan.widget.adapter.TagAdapter
import kotlin.jvm.internal.Ref

internal class DialogFactoryTagDialogConfirmListener(
    private val adapter:TagAdapter,
    private val context: Context,
    private val listener: DialogFactory.OnTagListener,
    private val dialog: Ref.ObjectRef<SelfDialog?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val data = adapter.selectList
        // With nothing selected, a short toast is shown and the dialog stays open.
        if (data.isEmpty()){
            Toast.makeText(context, "评价不能选项不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        listener.onSelectTag(data.joinToString(","))
        dialog.element!!.dismiss()
    }
}
