package com.galvomex.lib.videoplayer.bean

/**
 * VideoBean
 * @property path 视频路径
 * @property loop 是否循环播放
 * @property during 播放时间
 */
class MediaData(
    var path: String,
    var loop: Boolean = true,
    var during: Long = 0)
