/*
 * Lays the adapter's tab views side by side with equal weight and draws a coloured bar along the
 * bottom edge under the selected tab. setAdapter builds the tabs and wires each click to
 * setCurrentItemAndData. That method records the selection, marks each child selected or not, lets
 * the transition listener restyle it, redraws, and can report the new and previous index.
 * dispatchDraw paints the bar after the children, so it lies on top of them.
 */
package com.quatavio.game.yuewan.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tabs of equal width in one row. A tap selects a tab, restyles the tabs through the transition
 * listener, moves the colour bar under it and tells the item-select listener.
 */
public class FixedIndicatorView extends LinearLayout {
    private Indicator.IndicatorAdapter adapter;
    private Indicator.OnItemSelectedListener onItemSelectListener;
    private Indicator.OnTransitionListener onTransitionListener;
    private ColorBar scrollBar;
    private int scrollBarPadding;
    /**
     * -1 means no tab is selected yet, and the bar is not drawn until one is.
     */
    private int currentItem = -1;
    private final Paint paint = new Paint();

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public Indicator.IndicatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Indicator.IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Tabs are built once here with no view to reuse, so an adapter change needs another
        // setAdapter call. currentItem is kept across rebuilds.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> setCurrentItemAndData(position, true));
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public Indicator.OnItemSelectedListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(Indicator.OnItemSelectedListener listener) {
        this.onItemSelectListener = listener;
    }

    public Indicator.OnTransitionListener getOnTransitionListener() {
        return onTransitionListener;
    }

    public void setOnTransitionListener(Indicator.OnTransitionListener listener) {
        this.onTransitionListener = listener;
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public int getScrollBarPadding() {
        return scrollBarPadding;
    }

    public void setScrollBarPadding(int padding) {
        this.scrollBarPadding = padding;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the tab at item; with notify the item-select listener hears of it. */
    public void setCurrentItemAndData(int item, boolean notify) {
        // Out-of-range indexes, including any call before setAdapter, are ignored and fire no
        // callback.
        if (item < 0 || item >= getChildCount()) return;
        int pre = currentItem;
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            if (onTransitionListener != null) onTransitionListener.onTransition(getChildAt(i), i == item);
        }
        invalidate();
        if (notify && onItemSelectListener != null) {
            // pre is the index held before this call: -1 on the first selection, and equal to item
            // when the same tab is tapped again.
            onItemSelectListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || currentItem < 0 || currentItem >= getChildCount()) return;
        View tab = getChildAt(currentItem);
        // Half the padding comes off each side of the bar, capped so at least a 2 px bar remains.
        // E.g. a tab 100 wide with padding 40 gives inset 20; padding 300 gives min(150, 49) = 49.
        // The max(…, 0) below keeps a zero-width tab or negative padding from widening the bar.
        int inset = Math.min(scrollBarPadding / 2, tab.getWidth() / 2 - 1);
        paint.setColor(scrollBar.color);
        canvas.drawRect(tab.getLeft() + Math.max(inset, 0), getHeight() - scrollBar.height,
                tab.getRight() - Math.max(inset, 0), getHeight(), paint);
    }
}
