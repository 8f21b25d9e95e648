/*
 * Supplies one row per string in data, using the position as the item id. getView inflates
 * item_music_list only when it gets no recycled view. It stores a ViewHolder in the view's tag, so
 * later calls reuse the icon lookup instead of searching the layout again.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.quatavio.game.yuewan.R

class MusicListAdapter(private val context: Context, private val data: List<String>) : BaseAdapter() {
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        lateinit var bind: ViewHolder
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_list, null)
            bind = ViewHolder(convertView)
            convertView.tag = bind
        } else {
            bind = convertView.tag as ViewHolder
        }
        val path = data[position]

        convertView?.setOnClickListener { }

        return convertView!!
    }

    inner class ViewHolder(view: View) {
        /**
         * Throws while the holder is being built if the layout lacks this id, so every holder has
         * a non-null icon.
         */
        val icon: ImageView = view.findViewById(R.id.item_music_list_icon) ?: throw NullPointerException()
    }
}
