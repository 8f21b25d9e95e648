package com.quatavio.game.yuewan.widget.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs fed by an adapter; one tab is selected at a time.
 */
public interface Indicator {

    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Restyles a tab when it becomes selected or unselected. */
    interface OnTransitionListener {
        void onTransition(View tab, boolean selected);
    }
}
