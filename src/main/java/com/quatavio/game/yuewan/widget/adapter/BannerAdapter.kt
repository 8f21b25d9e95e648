/*
 * Supplies ViewPager pages for a list of banners, inflating one view per position. Each page view
 * serves as its own key: instantiateItem adds it to the container and returns it, isViewFromObject
 * matches by identity, and destroyItem removes it again. A tap goes to the listener set through
 * setOnClickListener, or else opens the banner's url.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.BannerBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.util.GlideUtils

class BannerAdapter(
    private val context: Context,
    private val data: List<BannerBean>,
    private var isRounded: Boolean = false,
) : PagerAdapter() {

    private var listener: OnItemClickListener1? = null
    /**
     * This is read only in instantiateItem, so changing it affects only pages created afterwards.
     */
    var imageRatio: String? = null

    interface OnItemClickListener1 {
        fun onClick(index: Int)
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item: BannerBean = data[position]
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_banner_item, container, false)
        // With a ratio such as "16:9", the width fills the parent and the zero height lets
        // ConstraintLayout derive the height from the width. These params replace the ones from
        // the layout file and carry only size and ratio.
        if (imageRatio != null) {
            val layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    0
                )
            layoutParams.dimensionRatio = imageRatio
            view.findViewById<ImageView>(R.id.image).layoutParams = layoutParams
        }
        // When there is no cover image, nothing is loaded into the inflated image view.
        if (!TextUtils.isEmpty(item.coverImg)) {
            if (isRounded) {
                GlideUtils.loadImage(
                    context,
                    view.findViewById(R.id.image),
                    item.coverImg!!,
                    context.resources.getDimensionPixelSize(R.dimen.dp_8)
                )
            } else {
                GlideUtils.loadImage(context, view.findViewById(R.id.image), item.coverImg!!)
            }
        }
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read at tap time and takes priority. Without one, a banner whose
                // url is empty ignores the tap.
                if (listener != null) {
                    listener?.onClick(position)
                } else {
                    if (!TextUtils.isEmpty(item.url)) IntentConstants.goBrowser(
                        context,
                        item.url!!
                    )
                }
            }
        })
        container.addView(view)
        return view
    }

    fun setOnClickListener(listener: OnItemClickListener1) {
        this.listener = listener
    }

}
