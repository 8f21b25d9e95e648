/*
 * An EditText that shows a clear icon at its right end while it has text, and empties the field
 * when a tap ends over that icon. The icon is taken from the clearIcon attribute, then from the
 * existing right compound drawable, then from a default mipmap. initAttr also registers the view
 * as its own focus listener and TextWatcher. The one-argument constructor does not call initAttr,
 * so no icon or listeners are set up for instances built that way. A shake animation helper is
 * also provided.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatEditText

import com.quatavio.game.yuewan.R

open class ClearEditText : AppCompatEditText, View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private var mClearDrawable: Drawable? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        initAttr(attrs)
    }

    /**
     * 通过attrs去拿清除图标
     */

    private fun initAttr(attrs: AttributeSet?) {
        if (attrs != null) {
            // The clear icon is read from the ClearEditText styleable; the typed array is recycled
            // right after reading.
            val tp = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText)
            // ClearEditText样式中的第一个属性：清除图标
            val drawable = tp.getDrawable(R.styleable.ClearEditText_clearIcon)
            tp.recycle()
            if (drawable != null) {
                mClearDrawable = drawable
            }
        }
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        if (mClearDrawable == null) {
            // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right
            // drawable set in XML.
            mClearDrawable = compoundDrawables[2]
            if (mClearDrawable == null) {
                mClearDrawable = resources.getDrawable(R.mipmap.icon_clear)
            }
        }
        /* * 这一步必须要做,否则不会显示. */
        mClearDrawable!!.setBounds(0, 0, mClearDrawable!!.getIntrinsicWidth(), mClearDrawable!!.getIntrinsicHeight())
        // 默认设置隐藏图标
        setClearIconVisible(false)
        // 设置焦点改变的监听
        setOnFocusChangeListener(this)
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this)
        // Turning off long click disables the long-press selection and context menu on this field.
        isLongClickable=false;
    }

    /**
     * 当图标显示时就调用setCompoundDrawables（...）方法把删除图标显示在EditText的右边，
     * 设置为null的时候就不显示了。
     */
    private fun setClearIconVisible(visible: Boolean) {
        val rightDrawable = if (visible) mClearDrawable else null
        // Only the right slot is swapped. The left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                rightDrawable, compoundDrawables[3])
    }

    /*
  * @see
  * android.view.View.OnFocusChangeListener#onFocusChange(android.view
  * .View, boolean) 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
  */
    override fun onFocusChange(v: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            // On gaining focus the icon shows only if there is already text; losing focus always
            // hides it.
            setClearIconVisible(text!!.length > 0)
        } else {
            setClearIconVisible(false)
        }
    }

    /*
     * @see
     * android.widget.TextView#onTextChanged(java.lang.CharSequence,
     * int, int, int) 输入框里面的文字发生变化后的回调
     */
    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        super.onTextChanged(s, start, count, after)
        // This override serves both TextView's hook and the TextWatcher. It does not check focus,
        // so setting text on an unfocused field also shows the icon. An empty string hides it.
        setClearIconVisible(s!!.length > 0)
    }

    /*
     * @see android.widget.TextView#onCreateContextMenu(android.view.ContextMenu)
     */
    override fun onCreateContextMenu(menu: ContextMenu?) {
        super.onCreateContextMenu(menu)
    }

    /*
     * TextWatcher
     * ，输入框里面内容发生改变之前的回调
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                   after: Int) {
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The check uses the drawable currently in the right slot, so taps are only treated as
        // clears while the icon is showing.
        if (compoundDrawables[2] != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // The hit band is one icon-width wide and ends at the right padding. For example,
                // width 600, paddingRight 20 and an icon 40 wide give 540 < x < 580. The vertical
                // position is not checked.
                val touchable = ((event.x > width - paddingRight - mClearDrawable!!.getIntrinsicWidth()) && event.x < (width - paddingRight))

                if (touchable) {
                    // Clearing the text runs onTextChanged with an empty string, which hides the
                    // icon. Returning true keeps super from handling this up event.
                    this.setText("")
                    return true
                }
            }
        }
        return super.onTouchEvent(event)

    }

    override fun afterTextChanged(s: Editable?) {

    }

    fun setShakeAnimation() {
        this.setAnimation(shakeAnimation(5))
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    fun shakeAnimation(counts: Int): Animation {
        // CycleInterpolator follows a sine curve, so the horizontal offset swings between -10 and
        // +10 px. With counts = 5 it makes five full swings within the 1000 ms duration.
        val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        translateAnimation.setInterpolator(CycleInterpolator(counts.toFloat()))
        translateAnimation.setDuration(1000)
        return translateAnimation
    }

}
