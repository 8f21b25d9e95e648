package com.valvovik.lib.ali_oss;

/**
 * Upload callbacks, delivered on the main thread: one success or failure per file, then
 * onComplete once.
 */
public interface OnUploadListener {
    void onUploadSuccess(String filePath, String url);

    void onUploadFail(String filePath, Exception e);

    void onComplete();
}
