package com.quatavio.game.yuewan.http.resp

/**
 * Every field except userId is non-null without a default, so each must be present in the data
 * used to build it.
 */
data class ReceivePraiseBean(
    //头像
    val avatars:String,
    //类型 个人中心 音视频点赞
    val cateType:Int,
    //动态id
    val defId:String,
    //创建时间
    val gmtCreated:Long,
    //修改时间
    val gmtModified:Long,
    val id:Int,
    //跳转id
    val messageId:String,
    //类型 跳转类型
    val messageType:String,
    val pathMessage:String,
    val state:Int,
    val userId:String? = null,
    //内容
    val userMessage:String,
    //用户名字
    val userName:String,
    //视频id
    val videoId:String
)
