/*
 * Shares a web page to WeChat through the WeChat OpenSDK, with helpers for the share. shareWebPage
 * wraps the URL in a web page object and adds the title, the description and a PNG thumbnail made
 * by bmpToByteArray. It tags the request with a transaction from buildTransaction and sends it in
 * the chosen scene. checkWeChat only asks whether the WeChat app is installed.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quatavio.game.yuewan.R
import java.io.ByteArrayOutputStream

object ShareUtils {

    const val SHARE_WX = "SHARE_WX"

    const val RESPONSE_SUCCESS = 0

    const val RESPONSE_ERROR = 1


    /**
     * 构造一个唯一标识
     *
     * @param type 分享的类型, 图片、文本、视频、音乐等
     * @return
     */
    private fun buildTransaction(type: String?): String {
        // An empty or null type gives just the current millisecond count, so with the clock at 123
        // ms "webpage" yields "webpage123". Two calls in the same millisecond give the same value.
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis().toString()
    }


    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless and ignores the quality value of 100, so the thumbnail's size depends
        // only on the bitmap's pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling happens after compress has written the pixels into the stream. Callers that
        // still show the bitmap must pass false, as shareWebPage does.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun checkWeChat(context: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(context, null)
        return api.isWXAppInstalled
    }


    /**
     * 分享网页到 微信
     *
     * @param context
     * @param url
     * @param title
     * @param description
     * @param reqScene
     * @param iconBitmap 为空时使用应用图标
     */
    fun shareWebPage(
        context: Context, url: String, title: String?, description: String?,
        reqScene: Int
    , iconBitmap: Bitmap? = null
    ) {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        // Without a caller bitmap, the app logo resource is decoded and used as the thumbnail.
        val bmp = iconBitmap ?:BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo)
        msg.thumbData = bmpToByteArray(bmp, false)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = reqScene
        api.sendReq(req)
    }
}
