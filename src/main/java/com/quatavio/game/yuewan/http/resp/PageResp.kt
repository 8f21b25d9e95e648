package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

// 分页
open class PageResp(
    @SerializedName("page")
    var page: String = "1",
    @SerializedName("pageNum")
    var pageNum: String = "10",
    @SerializedName("size")
    var size: String = "",
    @SerializedName("total")
    var total: String = ""
)
