/*
 * RecyclerView holder that only keeps the item view it wraps.
 */
package com.quatavio.game.yuewan.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
