/*
 * A video navigation item that gives its label and picture URL through the BaseVideoNavResp
 * overrides.
 */
package com.quatavio.game.yuewan.http.resp

class InfoVideoResp : BaseVideoNavResp {
    var lable: String? = null
    var picUrl: String? = null
    override fun getLeftLable(): String {
        return getNullString(lable)
    }

    override fun getImgUrl(): String? {
        return picUrl
    }
}
