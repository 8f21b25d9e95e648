/*
 * Hosts a web page in a WebView and gives it a JavaScript bridge named android. onCreate reads the
 * title, URL and share config from the intent and loads the URL with JavaScript on. listener then
 * wires up the bridge and the progress and title callbacks. The page can hand back a base64 image,
 * which is written to the DCIM folder and announced to the media scanner. It can also ask to
 * share, which loads a preview picture and opens the share dialog. After a share, registerShareBus
 * waits for the WeChat result event, and onDestroy tears the WebView down.
 */
package com.quatavio.game.yuewan.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.http.resp.MwShareConfigVo
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.ShareUtils
import com.quatavio.game.yuewan.widget.CustomWebView
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_web.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class WebActivity : HttpActivity() {

    /**
     * Title from the intent; when it is blank, the page's own title is shown instead.
     */
    var titleStr: String? = null
    /**
     * Serializable extra from the intent, cast to MwShareConfigVo when the page asks to share.
     */
    var shareConfig: Any? = null

    private fun listener() {
        web_content.addJavascriptInterface(object : JsApi {
            @Throws(IOException::class)
            @JavascriptInterface
            override fun shareImage(base64: String) {
                if (TextUtils.isEmpty(base64)) return
                // Drops a data URL header up to the first comma; with no comma, indexOf gives -1,
                // so the whole string is decoded.
                val payload = base64.substring(base64.indexOf(",") + 1)
                val bytes = Base64.decode(payload, Base64.NO_WRAP)
                saveToGallery(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            }

            @JavascriptInterface
            override fun shareRegister() {
                // Bridge methods are called off the UI thread, so the loading view, Glide and the
                // dialog are driven from runOnUiThread.
                runOnUiThread {
                    if (shareConfig != null) {
                        val configVo = shareConfig as MwShareConfigVo
                        val url = configVo.shareUrl
                        // With no config or a blank share URL, the request does nothing.
                        if (!url.isNullOrBlank()) {
                            showLoading()
                            // Both callbacks share with type 2. On failure a null bitmap is
                            // passed, so share falls back to the bundled icon. Returning true
                            // consumes the result, so the 60 by 60 preload only feeds this
                            // listener.
                            Glide.with(this@WebActivity).asBitmap().addListener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                    dismissLoading()
                                    share(2, configVo.title, configVo.content, null, configVo.shareUrl, "${CacheManager.cacheInstance.userId}")
                                    return true
                                }

                                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    dismissLoading()
                                    share(2, configVo.title, configVo.content, resource, configVo.shareUrl, "${CacheManager.cacheInstance.userId}")
                                    return true
                                }
                            }).load(configVo.mainPic)
                                    .preload(60, 60)
                        }

                    }
                }
            }

        }, "android")

        web_content.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar is hidden once loading reaches 100 and nothing here shows it again for
                // later loads.
                if (newProgress == 100) {
                    progress_bar.visibility = View.GONE
                } else {
                    progress_bar.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (titleStr.isNullOrBlank()) {
                    title_view.text = title
                }
            }
        }

    }

    @Throws(IOException::class)
    private fun saveToGallery(bmp: Bitmap) {
        val fileName = "${System.currentTimeMillis()}.jpg"
        // Named by the current time in milliseconds; a compression or write error is rethrown to
        // the bridge caller after the stream is closed.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName)
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream?.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            stream?.close()
        }
        // Lets the gallery pick up the new file.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

    private fun share(type: Int, title: String?, content: String?, resource: Bitmap?, shareUrl: String?, uniqueId: String) {
        // Falls back to the bundled drawable scaled to 60 by 60 when no picture was loaded.
        val bitmap = resource
                ?: Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.qb_tx_fl), 60, 60, true)
        // The logged-in user's invite code is appended to the share URL, and a missing title or
        // content becomes an empty string.
        val model = ShareModel(type, title ?: "", content ?: "", bitmap, shareUrl + CacheManager.cacheInstance.loginInfo.inviteCode, uniqueId)
        val dialog = DialogFactory.getShareDialog(this, true, false, false, false, model, null, null, object : DialogFactory.OnShareListener {
            override fun onShare() {
                registerShareBus()
            }
        })
        // Errors from showing the dialog are only printed.
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        titleStr = intent.getStringExtra("name")
        val path = intent.getStringExtra("url")
        shareConfig = intent.getSerializableExtra("data")
        if (!TextUtils.isEmpty(path)) {
            web_content.settings.javaScriptEnabled = true
            web_content.loadUrl(path)
        } else {
            showEmptyView("页面不存在", R.drawable.yc_icon)
        }
        title_view.text = titleStr
        listener()
    }

    fun saveScreenshot() {
    }

    override fun onDestroy() {
        super.onDestroy()
        web_content.stopLoading()
        web_content.settings.javaScriptEnabled = false
        web_content.clearHistory()
        web_content.removeAllViews()
        web_content.destroy()
    }

    interface JsApi {
        @Throws(IOException::class)
        fun shareImage(base64: String)
        fun shareRegister()
    }

    fun registerShareBus() {
        // Listens once for the SHARE_WX event: the key is removed on the first value, and only
        // ShareUtils.RESPONSE_SUCCESS posts a share count with 8.
        mRxManager.on("SHARE_WX", Consumer<Int> { t ->
            mRxManager.removeRxBusByKey("SHARE_WX")
            if (t == ShareUtils.RESPONSE_SUCCESS) {
                postShareCount(8)
            }
        })
    }
}
