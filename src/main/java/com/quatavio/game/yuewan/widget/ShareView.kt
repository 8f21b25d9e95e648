/*
 * Inflates the share dialog layout into this LinearLayout when built, either from code with no
 * attributes or from XML with them.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quatavio.game.yuewan.R

class ShareView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_share, this)
    }
}
