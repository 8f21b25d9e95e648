/*
 * Plain RecyclerView holder with no added state, so any inflated layout can be wrapped.
 */
package com.quatavio.game.yuewan.bean.searchFilterBean

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
