/*
 * Handles the fee-setting dialog's go action: it closes the dialog, then chooses where to go from
 * the cached user's sex value. A value of exactly 2 opens UserLivenessActivity. Any other value
 * opens VipCenterActivity for a result, which the hosting Activity must handle. The title, fee
 * text and callback passed in are not consulted on either path.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.user.UserLivenessActivity
import com.quatavio.game.yuewan.module.user.VipCenterActivity
import com.quatavio.game.yuewan.util.CacheManager
import kotlin.jvm.internal.Ref

class FeeSettingGoClickListener(
        private val context: Context,
        private val title: String,
        private val centerDialog: Ref.ObjectRef<Any?>,
        private val goFeeText: String,
        private val onGoFeeClickListener: (() -> Unit)?
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (centerDialog.element as SelfDialog).dismiss()
        // The value is read from CacheManager at click time, so the cached value at that moment
        // decides; 1, 0 or any other number goes to the else branch.
        if (CacheManager.cacheInstance.sex == 2) {
            val intent = Intent(context, UserLivenessActivity::class.java)
            // CLEAR_TOP reuses an existing UserLivenessActivity in the task and finishes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        } else {
            // Needs an Activity context, since the cast throws otherwise; the result comes back
            // under the VipCenterActivity request code.
            val intent = Intent(context, VipCenterActivity::class.java)
            (context as Activity).startActivityForResult(intent, IntentConstants.ActivityRequestCode.VipCenterActivity)
        }
    }

}
