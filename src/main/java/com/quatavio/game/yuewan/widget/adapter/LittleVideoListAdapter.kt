/*
 * Feeds an AdapterView with one row per string, inflating item_little_video_list for each row. A
 * ViewHolder is stored in the row's tag so that recycled rows skip both the inflate and the view
 * lookup.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.quatavio.game.yuewan.R

class LittleVideoListAdapter(private val context: Context, private val data: List<String>) :
    BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Ids are just positions, so they shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // Inflating with a null root means the layout root's parameters are not resolved
            // against the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_little_video_list, null)
            holder = ViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val icon: String = data[position]

        convertView?.setOnClickListener {
        }

        return convertView!!
    }

    inner class ViewHolder(view: View) {
        val icon: ImageView

        init {
            // The lookup runs once per inflated row, and the !! throws if the layout lacks this
            // id.
            icon = view.findViewById<ImageView>(R.id.item_little_video_list_icon)!!
        }
    }
}
