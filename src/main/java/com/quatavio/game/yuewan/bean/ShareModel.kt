/*
 * Holds share content: channel type, title, text, icon bitmap or URL, and target link.
 */
package com.quatavio.game.yuewan.bean

import android.graphics.Bitmap

open class ShareModel(
    var type: Int = 0,  //分享渠道
    var title: String = "", //标题
    var content: String = "", //内容
    var iconBitmap: Bitmap? = null, //图标bitmap
    var shareUrl: String, //分享地址
    var unitqueId: String
) {
    var iconUrl: String? = null //图标地址
}
