/*
 * One entry of the list in AddAttentionResp, with member, fan and mutual-follow fields.
 */
package com.quatavio.game.yuewan.http.resp

data class AddAttentionBean(
        val active: Boolean,
        val avatars: String,
        val eachFocus: Boolean,//是否互相关注
        val fansId: Int,
        val gmtCreated: Long,
        val gmtModified: Long,
        val id: Int,
        val intro: String,//个性签名
        val memberId: Int,//UserId
        val modifier: Int,
        val name: String
)
