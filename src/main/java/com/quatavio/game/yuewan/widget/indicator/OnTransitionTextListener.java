/*
 * Recolours TextView tabs when the selection changes, and other view types are left unchanged.
 * Both colours stay 0 until setColor runs, and setColor returns this so it can be chained.
 */
package com.quatavio.game.yuewan.widget.indicator;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a TextView tab with the selected or the unselected colour.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}
