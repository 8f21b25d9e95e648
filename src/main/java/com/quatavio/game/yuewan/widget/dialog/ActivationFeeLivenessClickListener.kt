/*
 * Opens UserLivenessActivity from the centre dialog, then closes that dialog, which is looked up
 * in the shared ref only when clicked.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import com.quatavio.game.yuewan.module.user.UserLivenessActivity
import kotlin.jvm.internal.Ref

class ActivationFeeLivenessClickListener(
        private val title: String,
        private val centerDialog: Ref.ObjectRef<Any?>,
        private val context: Context
) : View.OnClickListener{
    override fun onClick(view: View?) {
        val intent = Intent(context, UserLivenessActivity::class.java)
        // With CLEAR_TOP, if UserLivenessActivity is already in the task, the activities above it
        // are finished and that instance gets the intent rather than a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
        (centerDialog.element as SelfDialog).dismiss()
    }

}
