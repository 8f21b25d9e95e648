/*
 * Lays out a one-line header row with a title on the left (bold by default) and a subtitle with a
 * trailing icon on the right, both vertically centered and built in code. Each constructor first
 * fills the private style fields, from defaults or from the TitleView styleable attributes. Only
 * then does it call addTitle and addSubTitle, which read those fields to create and style the two
 * TextViews. After construction, setRightDrawable and the public titleText and subTitleText are
 * the ways to change the views.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.util.WindowsUtil

class TitleView : RelativeLayout {

    companion object {
        private const val TITLE_SIZE = 15f
        private const val SUB_TITLE_SIZE = 13f
    }

    private var title: String? = null
    private var titleSize: Float? = TITLE_SIZE
    private var titleColor: Int? = null
    /**
     * 0 means no drawable to setCompoundDrawablesWithIntrinsicBounds, so by default the title has
     * no left icon.
     */
    private var titleDrawableLeft: Int? = 0
    private var titleDrawablePadding: Float? = null
    private var titleTypeface: Int = Typeface.BOLD

    private var subTitle: String? = null
    private var subTitleSize: Float? = SUB_TITLE_SIZE
    private var subTitleColor: Int? = null
    private var subTitleDrawableRight: Int? = R.drawable.mine_icon_more
    private var subTitleDrawablePadding: Float? = null
    private var subTitleTypeface: Int = 0

    var titleText: TextView? = null
    var subTitleText: TextView? = null

    /**
     * Title and subTitle stay null here, so both TextViews start empty, and the subtitle keeps the
     * mine_icon_more icon with a dp_6 gap.
     */
    constructor(context: Context?) : super(context) {
        titleColor = ContextCompat.getColor(context!!, R.color.color_333333)
        titleDrawablePadding = context.resources.getDimension(R.dimen.dp_6)

        subTitleColor = ContextCompat.getColor(context, R.color.color_333333)
        subTitleDrawablePadding = context.resources.getDimension(R.dimen.dp_6)

        addTitle()
        addSubTitle()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.TitleView)
        title = ta?.getString(R.styleable.TitleView_titleText)
        // Read with a 0f default and passed through WindowsUtil.px2dip; a result of 0 falls back
        // to TITLE_SIZE below.
        titleSize = WindowsUtil.px2dip(context!!, ta?.getDimension(R.styleable.TitleView_titleSize, 0f)!!).toFloat()
        if (titleSize == 0f) {
            titleSize = TITLE_SIZE
        }
        titleColor = ta.getColor(R.styleable.TitleView_titleColor, ContextCompat.getColor(context, R.color.color_333333))
        titleDrawableLeft = ta.getResourceId(R.styleable.TitleView_titleDrawableLeft, 0)
        titleTypeface = ta.getInt(R.styleable.TitleView_titleTypeface, Typeface.BOLD)
        titleDrawablePadding = ta.getDimension(R.styleable.TitleView_titleDrawablePadding, context.resources.getDimension(R.dimen.dp_6))

        subTitle = ta.getString(R.styleable.TitleView_subTitle)
        // Here hasValue chooses the branch, so SUB_TITLE_SIZE applies only when the attribute is
        // absent.
        subTitleSize = if (ta.hasValue(R.styleable.TitleView_subTitleSize)) WindowsUtil.px2dip(context, ta.getDimension(R.styleable.TitleView_subTitleSize, 0f)).toFloat() else SUB_TITLE_SIZE
        subTitleColor = ta.getColor(R.styleable.TitleView_subTitleColor, ContextCompat.getColor(context, R.color.color_333333))
        subTitleDrawableRight = ta.getResourceId(R.styleable.TitleView_subTitleDrawableRight, R.drawable.mine_icon_more)
        subTitleDrawablePadding = ta.getDimension(R.styleable.TitleView_subTitleDrawablePadding, context.resources.getDimension(R.dimen.dp_11))
        subTitleTypeface = ta.getInt(R.styleable.TitleView_subTitleTypeface, Typeface.NORMAL)

        // Recycled only after every attribute has been copied into the fields that addTitle and
        // addSubTitle read.
        ta?.recycle()

        addTitle()
        addSubTitle()
    }

    private fun addTitle() {
        titleText = TextView(context)
        titleText?.gravity = Gravity.CENTER_VERTICAL
        titleText?.text = title
        titleText?.setTextSize(titleSize!!)
        titleText?.typeface = Typeface.defaultFromStyle(titleTypeface)
        titleText?.setTextColor(titleColor!!)

        titleText?.setCompoundDrawablesWithIntrinsicBounds(titleDrawableLeft!!, 0, 0, 0)
        titleText?.compoundDrawablePadding = titleDrawablePadding!!.toInt()

        val centerLP = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With no horizontal rule, the title stays at the left edge.
        centerLP.addRule(RelativeLayout.CENTER_VERTICAL)
        addView(titleText, centerLP)
    }

    private fun addSubTitle() {
        subTitleText = TextView(context)
        subTitleText?.gravity = Gravity.CENTER_VERTICAL
        subTitleText?.text = subTitle
        subTitleText?.typeface = Typeface.defaultFromStyle(subTitleTypeface)
        subTitleText?.setTextSize(subTitleSize!!)
        subTitleText?.setTextColor(subTitleColor!!)

        subTitleText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, subTitleDrawableRight!!, 0)
        subTitleText?.compoundDrawablePadding = subTitleDrawablePadding!!.toInt()

        val centerLP = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pinned to the right edge; because it is added after the title, it draws on top if the
        // two overlap.
        centerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        centerLP.addRule(RelativeLayout.CENTER_VERTICAL)
        addView(subTitleText, centerLP)
    }

    /**
     * 根据值决定 是否显示右边的箭头
     */
    fun setRightDrawable(visible: Boolean) {
        // Showing reapplies the stored icon and padding; hiding passes 0 for every side, which
        // removes all compound drawables. Neither branch acts before subTitleText exists.
        if (visible) {
            subTitleText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, subTitleDrawableRight!!, 0)
            subTitleText?.compoundDrawablePadding = subTitleDrawablePadding!!.toInt()
        } else {
            subTitleText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
