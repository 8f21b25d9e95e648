/*
 * Uploads each path in turn with a signed PUT and reports a result for each file. put starts a
 * thread that calls putAll, while OssHanlderFactory calls putAll from its own thread. putFile
 * builds a random object key, the object URL, a GMT date and an HMAC-SHA1 signature over the verb,
 * content type, date, security-token header and resource. It then sends the file with OkHttp, and
 * a non-2xx answer becomes a StorageException carrying the HTTP code.
 */
package com.valvovik.lib.ali_oss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Patterns;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts files into an OSS bucket with temporary (STS) credentials, signing each request the OSS
 * way. The object URL is https://bucket.endpoint/key, or endpoint/bucket/key when the endpoint is
 * an IP address or localhost.
 */
public class OssSimpleHandlerFactory {

    public interface OnErrorListener {
        void onError(String code, String msg);
    }

    /**
     * One shared client, also used by OssHanlderFactory for the token request.
     */
    static final OkHttpClient client = new OkHttpClient();

    public static void put(Context ctx, final String accessKeyId, final String accessKeySecret, final String securityToken,
                           String expiration, final String endpoint, final String bucket, final OnErrorListener errorListener,
                           final String[] filePaths, final OnUploadListener listener) {
        final Handler main = new Handler(ctx.getMainLooper());
        new Thread(() -> putAll(main, accessKeyId, accessKeySecret, securityToken, endpoint, bucket, errorListener, filePaths, listener)).start();
    }

    /**
     * Runs on a worker thread; every callback is posted to main.
     */
    static void putAll(Handler main, String accessKeyId, String accessKeySecret, String securityToken, String endpoint,
                       String bucket, OnErrorListener errorListener, String[] filePaths, OnUploadListener listener) {
        // Files go one after another, and a failure on one does not stop the rest.
        for (String path : filePaths) {
            try {
                String url = putFile(accessKeyId, accessKeySecret, securityToken, endpoint, bucket, path);
                main.post(() -> { if (listener != null) listener.onUploadSuccess(path, url); });
            } catch (Exception e) {
                main.post(() -> {
                    // Only HTTP rejections (StorageException) reach errorListener, with the status
                    // as code. Missing files and network errors go only to onUploadFail.
                    if (errorListener != null && e instanceof StorageException)
                        errorListener.onError(((StorageException) e).code, e.getMessage());
                    if (listener != null) listener.onUploadFail(path, e);
                });
            }
        }
        // Posted after every per-file post on the same handler, so onComplete arrives last.
        main.post(() -> { if (listener != null) listener.onComplete(); });
    }

    private static String putFile(String accessKeyId, String accessKeySecret, String securityToken, String endpoint,
                                  String bucket, String path) throws Exception {
        File file = new File(path);
        // Directories and missing paths fail before any request is made.
        if (!file.isFile()) throw new IOException("no file " + path);
        // An endpoint without a scheme is treated as https.
        Uri base = Uri.parse(endpoint.contains("://") ? endpoint : "https://" + endpoint);
        String host = base.getHost();
        String name = file.getName();
        // The key keeps only the extension: photo.jpg becomes media/<random UUID>.jpg, a.b.png
        // keeps .png, and a name without a dot gets no extension.
        String key = "media/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        // An IP or localhost host can't take the bucket as a subdomain, so the bucket moves into
        // the path.
        String url = Patterns.IP_ADDRESS.matcher(host).matches() || "localhost".equals(host)
                ? base.getScheme() + "://" + base.getEncodedAuthority() + "/" + bucket + "/" + key
                : base.getScheme() + "://" + bucket + "." + base.getEncodedAuthority() + "/" + key;
        String type = URLConnection.guessContentTypeFromName(name);
        // Unknown extensions fall back to a generic binary type. The same type goes into both the
        // signature and the body, so the two match.
        if (type == null) type = "application/octet-stream";
        // Locale.US keeps day and month names in English on any device, in the GMT form the Date
        // header needs.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        // The string to sign is the verb, an empty Content-MD5, the content type, the date, the
        // x-oss- header, then /bucket/key. A change to any of these headers must be matched here,
        // or the signature check fails.
        String toSign = "PUT\n\n" + type + "\n" + date + "\nx-oss-security-token:" + securityToken + "\n/" + bucket + "/" + key;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
        // NO_WRAP keeps the signature on one line for the header.
        String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
        Request request = new Request.Builder().url(url)
                .header("Date", date)
                .header("x-oss-security-token", securityToken)
                .header("Authorization", "OSS " + accessKeyId + ":" + signature)
                .put(RequestBody.create(MediaType.parse(type), file))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The error body text becomes the message, and a null body gives an empty message.
                throw new StorageException(String.valueOf(response.code()), response.body() == null ? "" : response.body().string());
            }
        }
        return url;
    }

    /**
     * An IOException that carries the HTTP status as a string.
     */
    static class StorageException extends IOException {
        final String code;

        StorageException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
