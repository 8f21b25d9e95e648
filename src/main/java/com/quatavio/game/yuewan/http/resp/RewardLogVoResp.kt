package com.quatavio.game.yuewan.http.resp

class RewardLogVoResp {
     var gmtCreated:String? = null// 创建时间
     var id:String? = null// id
     var invitedUserId:String? = null// 被邀请人id
     var nickName:String? = null// 昵称
     /**
      * Balance is a Double while rewardCoin is a String, so they need converting before comparing.
      */
     var rewardBalance:Double? = null// 剩余的奖励
     var rewardCoin:String? = null// 奖励数
     var rewardStatus:Int? = null// 状态：1：成功
     var rewardType:Int? = null// 邀请类型：3：钻石，美币
     var rewardVip:String? = null// vip等级
     var userId:String? = null// 主键用户id，非用户ID
}
