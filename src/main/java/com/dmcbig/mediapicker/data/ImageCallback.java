/*
 * Callback that receives image folders as a single list.
 */
package com.dmcbig.mediapicker.data;

import com.dmcbig.mediapicker.entity.Folder;

import java.util.ArrayList;

public interface ImageCallback {
    void onImageList(ArrayList<Folder> folders);
}
