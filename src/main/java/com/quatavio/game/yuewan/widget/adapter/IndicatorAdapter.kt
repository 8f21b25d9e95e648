/*
 * Supplies tab labels to an Indicator. The count follows the tabs array, and each tab is a
 * TextView that is either reused from convertView or inflated from a layout.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.indicator.Indicator

class IndicatorAdapter(context: Context) : Indicator.IndicatorAdapter() {

    private val layoutInflater = LayoutInflater.from(context)

    var tabs: Array<String> = arrayOf()

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast requires the inflated root, and any recycled view, to be a TextView.
        val convertView = (convertView?:layoutInflater.inflate(R.layout.item_txt_indicator_tab, parent,false)) as TextView
        convertView.text = tabs[position]
        // Stores the tab index on the view itself.
        convertView.tag = position
        return convertView
    }
}
