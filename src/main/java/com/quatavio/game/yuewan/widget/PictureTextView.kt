/*
 * A LinearLayout that wraps an inflated image-and-text layout, whose image and text the
 * pictureImage and pictureText XML attributes can replace. The attribute constructors inflate
 * first and apply attributes after, because the id lookups need the inflated children. Unset
 * attributes keep what the layout defines.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quatavio.game.yuewan.R

class PictureTextView : LinearLayout {

    /**
     * This constructor inflates the layout and keeps the layout's default image and text.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        // Inflated without a parent, then added as the only child of this view.
        addView(View.inflate(context, R.layout.custom_picture_text, null))
    }

    private fun initByAttributes(attributes: TypedArray) {

        val imageId = attributes.getResourceId(R.styleable.PictureTextView_pictureImage, 0)
        // A resource id of 0 means the attribute was not set.
        if (imageId != 0) {
            findViewById<ImageView>(R.id.iv).setImageResource(imageId)
        }

        val text = attributes.getString(R.styleable.PictureTextView_pictureText)
        // Null or empty text keeps the layout's own text.
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv).text = text
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The context must be non-null here, or the !! throws.
        val attributes = context!!.theme.obtainStyledAttributes(attrs, R.styleable.PictureTextView, 0, 0)
        init()
        initByAttributes(attributes)
        attributes.recycle()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        val attributes = context!!.theme.obtainStyledAttributes(attrs, R.styleable.PictureTextView, 0, 0)
        init()
        initByAttributes(attributes)
        attributes.recycle()
    }
}
