package com.quatavio.game.yuewan.http.resp

/**
 * Timestamps are numeric Long values, unlike the string dates in other responses.
 */
data class SystemMessageBean(
     val gmtCreated:Long,
     val gmtModified:Long,
     val id:Int, // 主键
     val message:String, // 推送内容
     val messageTite:String, // 推送标题
     val state:Int, // 消息状态 0 待阅读 1 已阅读
     val userId:String
)
