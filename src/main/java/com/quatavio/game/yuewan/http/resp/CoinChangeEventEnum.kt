/*
 * Lists the kinds of coin balance change, each with a numeric code and a description that gives
 * the reason and whether coins go up or down. The codes skip 9, 18 and 19, so a constant's ordinal
 * differs from its code: VIP_REDUCE has ordinal 0 but code 1.
 */
package com.quatavio.game.yuewan.http.resp

enum class CoinChangeEventEnum(type: Int, text: String) {
    VIP_REDUCE(1, "会员付费Veil币减少"),
    SEND_RED_ENVELOPE_REDUCE(2, "发送红包Veil币减少"),
    RECEIVE_RED_ENVELOPE_ADD(3, "收到红包Veil币增加"),
    RED_ENVELOPE_RETURN_ADD(4, "红包退回Veil币增加"),
    VIEW_VIDEO_REDUCE(5, "查看视频Veil币减少"),
    VIEW_VIDEO_ADD(6, "被查看视频Veil币增加"),
    CHAT_REDUCE(7, "发起聊天Veil币减少"),
    CHAT_ADD(8, "接收聊天Veil币增加"),

    WITHDRAW_REDUCE(10, "用户兑换余额Veil币减少"),
    WITHDRAW_REFUSE_ADD(11, "提现拒绝退回Veil币增加"),
    WITHDRAW_REJECT_ADD(12, "提现驳回退回Veil币增加"),
    VIEW_CONTACT_REDUCE(13, "查看联系方式Veil币减少"),
    VIEW_CONTACT_ADD(14, "被查看联系方式Veil币增加"),

    VIEW_PHOTO_REDUCE(15, "查看红包照片Veil币减少"),
    VIEW_PHOTO_ADD(16, "被查看红包照片Veil币增加"),

    SEND_BROADCAST_REDUCE(17, "发送付费广播Veil币减少"),

    /**
     * Rebate and reward events come in pairs, with the add event on the even code and the reduce
     * event on the next odd code, for example 20 and 21.
     */
    COMMISSION_ADD(20, "分成返利Veil币增加"),
    COMMISSION_REDUCE(21, "分成返利Veil币减少"),
    INVITE_ADD(22, "邀新返利Veil币增加"),
    INVITE_REDUCE(23, "邀新返利Veil币减少"),
    AIMS_REWARD_ADD(24, "目标奖励Veil币增加"),
    AIMS_REWARD_REDUCE(25, "目标奖励Veil币减少"),
    COIN_RECHARGE_ADD(26, "充值Veil币增加");
}
