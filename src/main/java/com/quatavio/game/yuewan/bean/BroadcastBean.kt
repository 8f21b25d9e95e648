/*
 * Models one broadcast post, both as a Room row of the broadcast table and as a Serializable
 * object. fromBroadcastListVo builds one from a BroadcastListVo. The conversion merges image and
 * video URLs into one list and turns 0/1 integers into booleans. It also composes a display line
 * from activity time, section and region, and supplies defaults where source values are null.
 */
package com.quatavio.game.yuewan.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.quatavio.game.yuewan.http.resp.BroadcastListVo
import com.quatavio.game.yuewan.util.DateFormatUtil

import java.io.Serializable

@Entity(tableName = "broadcast")
class BroadcastBean : Serializable {
    /**
     * Left at 0 so Room generates the key on insert, and fromBroadcastListVo never sets it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var uniqueId: String? = null
    var sex: Int? = 1
    var headerUrl: String? = null
    var nickName: String? = null
    var address: String? = null

    //广播动态
    var topic: String? = null
    var arrageContent: String? = null
    var target: String? = null
    var auditStatus: String? = null
    var hasVIP = 0

    /**
     * Holds image URLs and, for video posts, the video URLs as well, and 4 is only the initial
     * capacity.
     */
    var imageUrls = ArrayList<String>(4)
    var pubTime: Long? = null
    var cityStr: String? = null

    /**
     * 是否喜欢(或点过赞)
     */
    var isLike = false

    //是否是自己
    var isSelf = false
    var arrangeTime: Long? = null

    /**
     * 线下活动参加人数
     */
    var enterNum = 0

    /**
     * 报名类型  1约会，2报名
     */
    var activityTimeType: Int? = null

    /**
     * 是否报名 false、未报名 true、已报名
     */
    var isEnter = false

    var extra: String? = null

    var userId: String? = null

    /**
     * 点赞数
     */
    var likeCount = 0

    /**
     * 评论数
     */
    var commentCount = 0

    /**
     * 是否名媛
     */
    var goddess = 0

    /**
     * 是否真人
     */
    var real = 0

    // 媒体类型
    var mediaType = 2

    // 消息类型
    var messageType = 2

    /**
     * 是否认证
     */
    var isIdentify = false
    var headUrlList: ArrayList<String>? = null

    companion object {
        fun fromBroadcastListVo(vo: BroadcastListVo): BroadcastBean {
            val tmpBean = BroadcastBean()
            tmpBean.uniqueId = vo.id
            tmpBean.nickName = vo.nickname
            tmpBean.headerUrl = vo.avatar
            // auditStatus is normalized through toInt() and stored as text, or stays null when
            // absent.
            tmpBean.auditStatus = if (vo.auditStatus != null) vo.auditStatus?.toInt().toString() else null
            tmpBean.hasVIP = vo.isVIP
            tmpBean.pubTime = vo.createTime

            // 2: image, 3: video
            tmpBean.mediaType = if (vo.video.isNullOrBlank()) 2 else 3

            // Blank pieces from split are skipped, so "a.jpg,,b.jpg" adds two URLs, and video URLs
            // are appended after the images.
            vo.img?.split(",")?.run {
                for (p in this) {
                    if (!p.isNullOrBlank()) {
                        tmpBean.imageUrls.add(p)
                    }
                }
            }
            vo.video?.split(",")?.run {
                for (p in this) {
                    if (!p.isNullOrBlank()) {
                        tmpBean.imageUrls.add(p)
                    }
                }
            }

            tmpBean.sex = vo.sex
            tmpBean.topic = vo.topic
            tmpBean.target = vo.target
            // activityTime is treated as seconds, hence the multiplication by 1000 below. A
            // non-numeric value gives null, which drops the date part and leaves arrangeTime null.
            var timeVal = vo.activityTime?.toLongOrNull()
            // Section "Evening" with region "R1" gives "Evening, R1", and a parsed time puts the
            // formatted date directly before it.
            var sectionStr = if (!vo.section.isNullOrBlank()) vo.section + ", " else ""
            tmpBean.arrageContent = if (timeVal != null) DateFormatUtil.formatMonthDate_(timeVal * 1000) + sectionStr + vo.regionId else sectionStr + vo.regionId
            tmpBean.activityTimeType = vo.activityTimeType
            tmpBean.extra = vo.content

            tmpBean.userId = vo.userId
            // A missing thumbUp counts as zero likes, and isLike and isEnter are true only when
            // the source value is exactly 1.
            tmpBean.likeCount = vo.thumbUp ?: 0
            tmpBean.isLike = vo.isLike == 1
            tmpBean.isSelf = vo.isSelf
            tmpBean.enterNum = vo.enterNum
            tmpBean.isEnter = vo.isEnter == 1
            tmpBean.address = vo.regionId
            tmpBean.arrangeTime = timeVal
            tmpBean.cityStr = vo.regionId
            tmpBean.commentCount = vo.commentCount
            tmpBean.messageType = vo.messageType ?: 2
            tmpBean.headUrlList = vo.headUrlList
            tmpBean.goddess = vo.goddess
            tmpBean.real = vo.real
            return tmpBean
        }
    }
}
