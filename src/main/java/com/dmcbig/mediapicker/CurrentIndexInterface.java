/*
 * Exposes a single integer index that an implementer reports as current.
 */
package com.dmcbig.mediapicker;

public interface CurrentIndexInterface {
    int getCurrentIndex();
}
