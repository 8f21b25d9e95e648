/*
 * A SelfDialog that sets its inherited gravity to Gravity.BOTTOM when it is constructed.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.Gravity

open class BottomDialog(context: Context) : SelfDialog(context){

    init {
        gravity = Gravity.BOTTOM
    }
}
