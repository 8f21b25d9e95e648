/*
 * Handles each upload batch on one new thread in two steps. First it sends a GET to the configured
 * token URL, whose JSON result gives the key id, secret, security token, endpoint and bucket. Then
 * it calls OssSimpleHandlerFactory.putAll with those values. The URL, query map, header map and
 * error listener are static state set by updateParam and read when put runs, so updateParam must
 * be called first. Every listener call is posted to the main looper.
 */
package com.valvovik.lib.ali_oss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quatavio.game.yuewan.http.ApiHost;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the storage-token URL with its query parameters and headers (updateParam). put asks that
 * URL for the bucket and temporary credentials, then hands the files to OssSimpleHandlerFactory.
 * A business error from the token URL goes to the OnErrorListener and fails every file.
 */
public class OssHanlderFactory {

    public interface OnErrorListener {
        void onError(String code, String msg);
    }

    /**
     * The token URL; null until updateParam is called.
     */
    public static String getOssParamUrl;
    /**
     * Appended as query parameters to each token request.
     */
    private static Map<String, String> params = new HashMap<>();
    private static Map<String, String> headers = new HashMap<>();
    private static OnErrorListener errorListener;

    public static void updateParam(Context ctx, String paramUrl, Map<String, String> params, Map<String, String> headers,
                                   OnErrorListener listener) {
        getOssParamUrl = paramUrl;
        OssHanlderFactory.params = params;
        OssHanlderFactory.headers = headers;
        errorListener = listener;
    }

    public static void put(final String[] filePaths, final OnUploadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Read once, so a later updateParam does not change which listener this batch reports to.
        final OnErrorListener onError = errorListener;
        new Thread(() -> {
            JSONObject result;
            try {
                Uri.Builder uri = Uri.parse(ApiHost.INSTANCE.rewrite(getOssParamUrl)).buildUpon();
                for (Map.Entry<String, String> e : params.entrySet()) uri.appendQueryParameter(e.getKey(), e.getValue());
                Request.Builder request = new Request.Builder().url(uri.build().toString());
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // Headers with null values are left out.
                    if (e.getValue() != null) request.header(e.getKey(), e.getValue());
                }
                try (Response response = OssSimpleHandlerFactory.client.newCall(request.build()).execute()) {
                    JSONObject body = new JSONObject(response.body().string());
                    // A body without success true is a business failure. Its appCode and appMesg
                    // go to the error listener, and the thrown exception sends every file to
                    // onUploadFail.
                    if (!body.optBoolean("success")) {
                        String code = body.optString("appCode"), msg = body.optString("appMesg");
                        main.post(() -> { if (onError != null) onError.onError(code, msg); });
                        throw new IOException(code + " " + msg);
                    }
                    result = body.getJSONObject("result");
                }
            } catch (Exception e) {
                // Any failure before the upload (network, bad JSON, missing result) fails each
                // path with the same exception, then completes the batch once.
                for (String path : filePaths) main.post(() -> listener.onUploadFail(path, e));
                main.post(listener::onComplete);
                return;
            }
            // Missing fields arrive as empty strings from optString instead of failing here.
            OssSimpleHandlerFactory.putAll(main, result.optString("accessKeyId"), result.optString("accessKeySecret"),
                    result.optString("securityToken"), result.optString("endpoint"), result.optString("bucket"),
                    (code, msg) -> { if (onError != null) onError.onError(code, msg); }, filePaths, listener);
        }).start();
    }
}
