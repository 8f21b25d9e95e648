/*
 * Invitation-code request that needs channel, city and wechat; recommender is optional and
 * defaults to null.
 */
package com.quatavio.game.yuewan.http.req

class RequestInvitationCodeReq(
        /**渠道*/
        var channel: String,
        /**城市名*/
        var city: String,
        /**推荐人邀请码*/
        var recommender: String? = null,
        /**微信号*/
        var wechat: String,
)
