/*
 * Describes a video to publish, with every field mutable and mostly nullable. Four string fields
 * (fileStatus, fileType, mediaType, uploadFrom) come preset, so a caller only fills in what it
 * knows.
 */
package com.quatavio.game.yuewan.http.req

class PublishVideoReq {
    var area: String? = null

    /**视频封面*/
    var defId: String? = null
    var description: String? = null
    var fileName: String? = null
    var fileSize: Long? = null
    var fileStatus = "3"
    var fileType = "mp4"
    var height: String? = null
    var label: String? = null
    var linkUrl: String? = null
    var mediaType = "video"
    var musicId: String? = null
    var nickName: String? = null
    var title: String? = null
    var uploadFrom = "3"
    var videoId: String? = null
    var width: String? = null
}
