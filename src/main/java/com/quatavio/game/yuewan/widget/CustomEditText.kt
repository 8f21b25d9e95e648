/*
 * An EditText that draws a "typed/max" counter in its bottom-right corner and caps input with a
 * LengthFilter, starting at 100 characters. The counter string numStr is rebuilt when the text
 * changes, when setNumLength runs, and when startNum is assigned. onDraw draws it using a width
 * captured once after the first layout and a height that grows with the line count. A 15dp bottom
 * padding leaves room under the text for the counter.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.InputFilter
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.util.DisplayUtil

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private var editHeight: Int = 0
    private var editWidth: Int = 0

    private val edit: EditText
    private val mPaint: Paint
    /**
     * Assigning startNum replaces the counter's left number with this value instead of the real
     * text length. The next text change overwrites it.
     */
    var startNum = 0
        set(value) {
            field = value
            numStr = "$value/$numLength"
            postInvalidate()
            invalidate()
        }
    private var numLength = 100
    private var numStr = startNum.toString() + "/" + numLength
    private val mBound: Rect
    private var numSize = context.resources.getDimensionPixelOffset(R.dimen.dp_10)

    init {
        edit = this
        edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(numLength))

        mPaint = Paint()
        mPaint.color = resources.getColor(R.color.color_CCCCCC)
        mPaint.textSize = numSize.toFloat()
        mPaint.textAlign = Paint.Align.RIGHT
        mPaint.isAntiAlias = true
        mBound = Rect()
        mPaint.getTextBounds(numStr, 0, numStr.length, mBound)

        edit.setPadding(DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f), DisplayUtil.dip2px(15f))
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //layout完毕时获得edit的宽高
                edit.viewTreeObserver.removeGlobalOnLayoutListener(this)
                editWidth = edit.width
                editHeight = edit.height
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // editHeight is the larger of the real height and lineHeight * lineCount + 24dp. For
        // example, a height of 200 with 3 lines of 50 px and 24dp = 72 px gives 222. The counter's
        // baseline sits 8dp above that, and because of right alignment the text ends 5dp from the
        // right edge.
        editHeight = if (height < lineHeight * lineCount + DisplayUtil.dip2px(24f)) lineHeight * lineCount + DisplayUtil.dip2px(24f) else height
        //绘制数字
        canvas.drawText(numStr, (editWidth - DisplayUtil.dip2px(5f)).toFloat(), (editHeight - DisplayUtil.dip2px(8f)).toFloat(), mPaint)

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        //控制edit高度
        editHeight = if (height <= lineHeight * lineCount) lineHeight * lineCount + DisplayUtil.dip2px(40f) else height
        // For example, 12 characters with a limit of 100 gives "12/100".
        numStr = s.length.toString() + "/" + numLength
        postInvalidate()
        invalidate()
    }

    fun setEditHint(str: String) {
        edit.hint = str
        requestLayout() //重绘
    }

    fun setNumLength(count: Int) {
        numLength = count
        edit.setPadding(DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f), DisplayUtil.dip2px(15f))
        numStr = edit.length().toString() + "/" + numLength
        // The new filter applies only to later edits. Text already longer than count is kept and
        // can show a counter above the limit.
        edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(count))
        postInvalidate()
        invalidate()
    }


}
