/*
 * Supplies a video nav item's image from picUrl and its selected state from choose, while a
 * companion flag shared by every instance reports whether selection mode is on.
 */
package com.quatavio.game.yuewan.http.resp

class DragResp : BaseVideoNavResp {
    override fun getImgUrl(): String? {
        return picUrl
    }

    override fun getLeftLable(): String {
        return super.getLeftLable()
    }

    override fun getNullString(tag: String?): String {
        return super.getNullString(tag)
    }

    var picUrl: String? = null

    var choose: Boolean = false

    override fun isChoose(): Boolean = choose

    companion object {
        var isSelectType: Boolean = false
    }

    override fun isSeclectStatus(): Boolean {
        return isSelectType
    }
}
