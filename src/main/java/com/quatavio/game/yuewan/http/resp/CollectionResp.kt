/*
 * Wraps one page of collected media, with total, size, page and pageNum for paging.
 */
package com.quatavio.game.yuewan.http.resp

class CollectionResp {
    var total = 0
    var size = 0
    var page = 0
    var pageNum = 0
    var datas: List<DatasBean>? = null

    /**
     * Nested, not inner, so it can be created without an outer instance.
     */
    class DatasBean {
        var mediaId = 0
        var coverLink: String? = null
        var coverUrlLink: String? = null
        var mediaName: String? = null
        var mediaLinkUrl: String? = null
        var singer: String? = null
        var musicKeep: String? = null
        var title: String? = null
        var videoId: String? = null
        var videoUrlLink: String? = null
        var videoCount = 0
        var defId = 0
    }
}
