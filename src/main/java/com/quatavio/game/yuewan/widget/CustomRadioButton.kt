/*
 * A RadioButton whose top compound drawable is a StateListDrawable that switches between an
 * unchecked image and a checked image. setIcons stores fallback resource ids from a
 * RadioButtonIcon and starts a Glide load for each non-empty URL. When a load finishes, the state
 * list is rebuilt, using each loaded drawable where present and the resource id otherwise. If both
 * URLs are empty, setDrawable is never called and no icon is applied.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class CustomRadioButton : AppCompatRadioButton {

    private var normalDrawable: Drawable? = null
    private var pressedDrawable: Drawable? = null
    private var normalIcon = 0

    private var pressedIcon = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * The first entry requires the checked state to be absent and the second requires it to be
     * present, so each state matches exactly one image.
     */
    private fun setDrawable() {
        val drawable = StateListDrawable()
        if (normalDrawable == null) {
            // When this state's image has not been loaded, normalIcon must hold a valid drawable
            // resource id for getDrawable to resolve.
            drawable.addState(intArrayOf(-android.R.attr.state_checked), context.resources.getDrawable(normalIcon))
        } else {
            drawable.addState(intArrayOf(-android.R.attr.state_checked), normalDrawable)
        }
        if (pressedDrawable == null) {
            drawable.addState(intArrayOf(android.R.attr.state_checked), context.resources.getDrawable(pressedIcon))
        } else {
            drawable.addState(intArrayOf(android.R.attr.state_checked), pressedDrawable)
        }
        // The intrinsic-bounds variant sizes the icon from the drawable itself and places it above
        // the text.
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    fun setIcons(icon: RadioButtonIcon) {
        normalIcon = icon.normalId
        pressedIcon = icon.selectedId
        if (!TextUtils.isEmpty(icon.normalUrl)) {
            // The two loads complete independently. The first to finish builds the list with the
            // other state taken from its resource id, and the second rebuilds the list with both
            // images loaded.
            Glide.with(context).load(icon.normalUrl).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    normalDrawable = resource
                    setDrawable()
                }
            })
        }
        if (!TextUtils.isEmpty(icon.selectedUrl)) {
            Glide.with(context).load(icon.selectedUrl).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    pressedDrawable = resource
                    setDrawable()
                }
            })
        }
    }
}
