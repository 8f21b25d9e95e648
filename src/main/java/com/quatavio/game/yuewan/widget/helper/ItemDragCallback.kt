/*
 * Drives ItemTouchHelper for the album grid. Cells backed by adapter data can be dragged in any of
 * four directions, each move step goes to the adapter's itemMove, and swiping is off.
 */
package com.quatavio.game.yuewan.widget.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.widget.adapter.MyAlbumAdapter

/**
 * Lets the album grid be reordered by long-press dragging; the trailing "add" cell stays put.
 */
class ItemDragCallback(private val adapter: MyAlbumAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Positions at or past data.size (the extra cell after the data) get no flags, so they
        // can't be picked up.
        if (viewHolder.adapterPosition >= adapter.data.size) return 0
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.itemMove(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking from the
        // target position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
