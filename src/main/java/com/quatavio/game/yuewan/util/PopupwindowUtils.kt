/*
 * Builds and shows a full-screen chooser from the pop_select_three layout. The first row is a grey
 * title, the second and third rows call the listener's image or video choice, and the cancel row
 * only closes the popup. Each call inflates a new view and window and keeps no reference to them.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quatavio.game.yuewan.R

object PopupwindowUtils {

    fun chooseTypePopup(locationView :View,context :Context,listener: ChooseTypeListener?){
        val mPopWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_three, null)
        // MATCH_PARENT in both dimensions makes the popup cover the window, so the whole screen
        // belongs to the chooser while it is open.
        val mPopWindow =  PopupWindow(mPopWindowView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mPopWindowView.findViewById<TextView>(R.id.first_tv).text = context.getString(R.string.select_upload_type)
        // first_tv gets no click listener, so it serves only as a header.
        mPopWindowView.findViewById<TextView>(R.id.first_tv).setTextColor(context.resources.getColor(R.color.color_999999))
        mPopWindowView.findViewById<TextView>(R.id.second_tv).text = context.getString(R.string.image_type_tips)
        mPopWindowView.findViewById<TextView>(R.id.third_tv).text = context.getString(R.string.video_type_tips)
        // The listener runs before dismiss. With a null listener, tapping a choice only closes the
        // popup.
        mPopWindowView.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            listener?.onImageChoose()
            mPopWindow.dismiss()
        }
        mPopWindowView.findViewById<TextView>(R.id.third_tv).setOnClickListener {
            listener?.onVideoChoose()
            mPopWindow.dismiss()
        }
        mPopWindowView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            mPopWindow.dismiss()
        }

        // Placed with Gravity.TOP and a y offset of dp_118 converted to pixels. locationView
        // supplies only the window to attach to, not the position.
        mPopWindow.showAtLocation(locationView,Gravity.TOP, 0,
            context.resources.getDimensionPixelOffset(R.dimen.dp_118))

    }

}
