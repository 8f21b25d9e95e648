/*
 * Holds one page of watch records with its paging counts. Each record names a user and a media
 * item, with the item's link, category and last play time.
 */
package com.quatavio.game.yuewan.http.resp

class WatchRecordResp {

    /**
     * datas : [{"userId":1,"mediaId":1,"mediaName":"妹子","cateType":0,"defId":1,"mediaLinkUrl":"...","lastPlayTime":5688}]
     * page : 1
     * pageNum : 1
     * size : 1
     * total : 1
     */

    var page: Int = 0
    var pageNum: Int = 0
    var size: Int = 0
    var total: Int = 0
    /**
     * This stays null until set, so readers must handle a missing list as well as an empty one.
     */
    var datas: List<DatasBean>? = null

    class DatasBean {
        /**
         * userId : 1
         * mediaId : 1
         * mediaName : 妹子
         * cateType : 0
         * defId : 1
         * mediaLinkUrl : ...
         * lastPlayTime : 5688
         */

        var userId: Int = 0
        var mediaId: Int = 0
        /**
         * This is null when no name is set, while the Int fields fall back to 0.
         */
        var mediaName: String? = null
        var cateType: Int = 0
        var defId: Int = 0
        var mediaLinkUrl: String? = null
        var lastPlayTime: Int = 0
    }
}
