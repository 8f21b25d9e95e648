package com.quatavio.game.yuewan.constant

/**
 * type is the string sent for each search mode. WE_VIDEO and SMALL_VIDEO have the same comment but
 * are separate values.
 */
enum class SearchType(val type: String) {
    SORT("SORT"),          // 只做排序
    VIDEO("VIDEO"),  //剧搜索
    SMALLVIDEO("SMALLVIDEO"),//短剧搜索
    WE_VIDEO("WE_VIDEO"),//短视频搜索
    SMALL_VIDEO("SMALL_VIDEO"),//短视频搜索
    VIDEO_ALL("VIDEO_ALL"),    //全局剧搜索
    SMALL_VIDEO_ALL("SMALL_VIDEO_ALL"),   //全局短剧搜索
    SMALL_VIDEO_USER("SMALL_VIDEO_USER"),  //用户短剧搜索
    SMALL_VIDEO_MUSIC("SMALL_VIDEO_MUSIC"), //音乐 短剧搜索
    MUSIC_ALL("MUSIC_ALL")   //全局音乐搜索
}
