package com.quatavio.game.yuewan.widget.wheelview;

/**
 * Called when the centred item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
