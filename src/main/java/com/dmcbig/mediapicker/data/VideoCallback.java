/*
 * Callback that receives video folders as a single list.
 */
package com.dmcbig.mediapicker.data;

import com.dmcbig.mediapicker.entity.Folder;

import java.util.ArrayList;

public interface VideoCallback {
    void onVideoList(ArrayList<Folder> folders);
}
