/*
 * Closes the identity dialog and opens UserLivenessActivity. The dismiss is guarded, so the
 * activity still starts when the ref lacks a SelfDialog.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import com.quatavio.game.yuewan.module.user.UserLivenessActivity
import kotlin.jvm.internal.Ref

class IdentifyLivenessClickListener(
        private val dialog: Ref.ObjectRef<Any?>,
        private val context: Context
) : View.OnClickListener{
    override fun onClick(view: View?) {
        try {
            (dialog.element as SelfDialog).dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val intent = Intent(context, UserLivenessActivity::class.java)
        // With CLEAR_TOP, an existing UserLivenessActivity in the task is reused with the
        // activities above it finished, instead of a new copy being pushed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

}
