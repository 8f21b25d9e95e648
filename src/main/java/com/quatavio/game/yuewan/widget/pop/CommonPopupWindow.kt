/*
 * Builds a bottom-sheet popup with two action items and a cancel item, choosing the item labels
 * from fromType. A fromType containing a dash is read as a block-state pair and gives block or
 * unblock plus report. A plain fromType picks fixed label pairs. Cancel only dismisses. The other
 * two items dismiss and then forward the click to the caller's listener.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quatavio.game.yuewan.R

class CommonPopupWindow(context: Activity, fromType: String, itemListener: View.OnClickListener) :
    PopupWindow(context) {

    /**
     * Never reassigned, so it always holds "false", and the label chosen below depends only on the
     * text after the first dash in fromType.
     */
    private var blackStatus = "false" // 是否已经拉黑 false 没有 true拉黑了

    init {
        val popupView = LayoutInflater.from(context).inflate(R.layout.pop_common, null)
        // Example: "123-false" splits to ["123","false"], which matches blackStatus, so the first
        // item reads R.string.black; "123-true" gets R.string.cancel_block.
        if (fromType.contains("-")){
            if (blackStatus == fromType.split("-")[1]){
                popupView.findViewById<TextView>(R.id.take_photo_tv).text = context.getString(R.string.black)
            }else{
                popupView.findViewById<TextView>(R.id.take_photo_tv).text = context.getString(R.string.cancel_block)
            }
            popupView.findViewById<TextView>(R.id.pick_photo_tv).text = context.getString(R.string.little_video_share_report)
        }else{
            // "avatar" and any unlisted type leave both item texts as inflated from the layout.
            when (fromType) {
                "video" -> {
                    popupView.findViewById<TextView>(R.id.take_photo_tv).text = context.getString(R.string.take_video)
                    popupView.findViewById<TextView>(R.id.pick_photo_tv).text = context.getString(R.string.photo_album)
                }
                "avatar" -> {

                }
                "age"->{
                    popupView.findViewById<TextView>(R.id.take_photo_tv).text = context.getString(R.string.male)
                    popupView.findViewById<TextView>(R.id.pick_photo_tv).text = context.getString(R.string.female)

                }
            }
        }



        popupView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }
        // Dismisses first, then passes the clicked view to itemListener, which can tell the two
        // items apart by view id.
        popupView.findViewById<TextView>(R.id.take_photo_tv).setOnClickListener {
            dismiss()
            itemListener.onClick(it)
        }
        popupView.findViewById<TextView>(R.id.pick_photo_tv).setOnClickListener {
            dismiss()
            itemListener.onClick(it)
        }

        // 设置弹窗内容view
        contentView = popupView
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(ColorDrawable(0x4d030202))
        //点击外部消失
        popupView.run {
            // Consumes every touch on the root view. Only an ACTION_UP whose y lies above
            // pop_layout's top dismisses, so taps above the panel close it.
            setOnTouchListener { _, event ->
                val top = findViewById<LinearLayout>(R.id.pop_layout).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss()
                    }
                }
                true
            }
        }
    }
}
