/*
 * Reuses SquareAdapter unchanged except for the empty state, which shows a not-published message
 * with an icon above the text.
 */
package com.quatavio.game.yuewan.adapter.square

import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter

class MySquareAdapter : SquareAdapter() {
    override fun onRenderEmptyView(holder: ArrayListAdapter.EmptyViewHolder) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_not_pub_square)
            // Passing 0 for the other sides leaves only a top drawable.
            findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.dt_icon, 0, 0)
        }
    }

}
