/*
 * Builds folder lists from MediaStore for the picker without blocking the main thread. loadImages
 * and loadVideos both go through load, which runs query on a new thread and posts the result to
 * the main looper, so the callbacks can touch views. query walks the cursor once, adding each item
 * to the "all" folder and to the folder of its parent directory.
 */
package com.dmcbig.mediapicker.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dmcbig.mediapicker.entity.Folder;
import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's photos or videos from MediaStore on a worker thread, newest first, and hands
 * them to the callback on the main thread as folders: "all" first, then one per directory.
 */
public class MediaLoader {

    public static void loadImages(Context context, String allName, ImageCallback callback) {
        // 2 and 3 become each Media's mediaType. PickerActivity and PreviewFragment treat 3 as
        // video.
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2, allName, callback, null);
    }

    public static void loadVideos(Context context, String allName, VideoCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3, allName, null, callback);
    }

    private static void load(final Context context, final Uri uri, final int mediaType, final String allName,
                             final ImageCallback imageCallback, final VideoCallback videoCallback) {
        // The query needs only a content resolver, so the worker thread uses the application
        // context.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Folder> folders = query(app, uri, mediaType, allName);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each public entry point passes exactly one non-null callback, so a null
                        // image callback means a video load.
                        if (imageCallback != null) imageCallback.onImageList(folders);
                        else videoCallback.onVideoList(folders);
                    }
                });
            }
        }).start();
    }

    private static ArrayList<Folder> query(Context context, Uri uri, int mediaType, String allName) {
        Folder all = new Folder(allName);
        // Insertion order lists the directories in the order of their newest item.
        LinkedHashMap<String, Folder> byDir = new LinkedHashMap<>();
        // The column order fixes the cursor indexes used below: 0 is the id, 1 the path and 2 the
        // size in bytes.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // Without a cursor the result is just the empty "all" folder, which still sits at index 0.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are skipped completely and appear in no folder.
                if (path == null) continue;
                Media media = new Media(path, mediaType, cursor.getInt(0));
                media.size = cursor.getLong(2);
                all.addMedias(media);
                // Folders are keyed by the directory's own name only, so two directories with the
                // same last name share one folder.
                String dir = new File(path).getParentFile().getName();
                Folder folder = byDir.get(dir);
                if (folder == null) {
                    folder = new Folder(dir);
                    byDir.put(dir, folder);
                }
                folder.addMedias(media);
            }
            cursor.close();
        }
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }
}
