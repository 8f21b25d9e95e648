/*
 * Holds one recommended video item as plain mutable fields, all nullable strings. Counts,
 * duration, score and flags such as isAttention arrive as text, so callers must null-check and
 * parse them before doing arithmetic, ordering or boolean tests.
 */
package com.quatavio.game.yuewan.http.resp

class VideoRecommendRuleResp {
    var commentTotal: String? = null
    var coverLink: String? = null
    var defId: String? = null
    var duration: String? = null
    var gmtModified: String? = null
    /**
     * This is a string rather than a Boolean, so any test on it compares text.
     */
    var isAttention: String? = null
    var likeTotal: String? = null
    var linkId: String? = null
    var mediaId: String? = null
    var musicId: String? = null
    var musicName: String? = null
    var playTotal: String? = null
    var promulgator: String? = null
    var promulgatorId: String? = null
    var score: String? = null
    var searchType: String? = null
    var star: String? = null
    var title: String? = null
    var usedCount: String? = null
    var videoId: String? = null
    var label: String? = null
    var searchSmallVideo: String? = null
    var subTitle: String? = null
    var cateCode:String? = null
    var singer: String? = null
    var promulgatorPic: String? = null
}
