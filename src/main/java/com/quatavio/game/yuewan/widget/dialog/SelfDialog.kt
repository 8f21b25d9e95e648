/*
 * Base dialog that, each time content is set, sizes its window to the screen width (treated as at
 * least 400 px) divided by a ratio, with wrap-content height and the chosen gravity.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.quatavio.game.yuewan.R

open class SelfDialog(context: Context, style: Int = R.style.self_dialog) :
        Dialog(context, style) {

    var containerView: View? = null

    val contentView: View?
        get() = containerView

    private var ratio = 1.2f

    /**
     * This is read only inside setContentView, so set it before the content is set.
     */
    var gravity = Gravity.CENTER

    fun setContentView(view: View, ratio: Float) {
        this.ratio = ratio
        setContentView(view)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        containerView = view
        val window = window!!
        val lp = window.attributes
        var w = context.resources.displayMetrics.widthPixels
        // For example, a 1080 px screen with ratio 1.2 gives a 900 px window, and a 300 px screen
        // counts as 400 px, giving 333 px.
        w = if (DEFAULT_WIDTH > w) DEFAULT_WIDTH else w
        lp.width = (w / ratio).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = gravity
        window.attributes = lp
    }

    companion object {
        private var DEFAULT_WIDTH = 400
    }
}
