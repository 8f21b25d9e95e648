/*
 * Callback contract for a download: start with its size, progress updates, then completion or
 * failure.
 */
package com.quatavio.game.yuewan.http.downloadFile;

public interface JsDownloadListener {
    void onFinishDownload();
    void onProgress(int progress);
    void onFail(String errorInfo);
    void onStartDownload(long size);
}
