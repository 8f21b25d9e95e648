/*
 * Carries login credentials plus three integer source codes. loginType decides which of the
 * nullable credential fields apply, and toString renders all of them.
 */
package com.quatavio.game.yuewan.http.req

class UserLoginReq(
        /**
         * 登录类型 0：验证码 1：账号密码  2：openId
         */
        var loginType: Int,
        /** 用户手机号  必填 */
        var mobile: String?,
        /**微信openId,vkey*/
        var openId: String?,
        /**用户密码 登录类型为1：账号密码时必填写*/
        var password: String?,
        /** 短信验证码（6位数字） 登录类型为0：验证码 且 用户验证码模式：动态验证码时必填写 */
        var smsCode: String?,

        var sourceApplication: Int,
        var sourceDevice: Int,
        var sourcePlatform: Int
) {
    /**
     * Quotes the four String fields, so a null one prints in quotes, for example mobile='null'.
     * The Int fields print bare.
     */
    override fun toString(): String {
        return "UserLoginReq{" +
                "loginType=" + loginType +
                ", mobile='" + mobile + '\'' +
                ", openId='" + openId + '\'' +
                ", password='" + password + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", sourceApplication=" + sourceApplication +
                ", sourceDevice=" + sourceDevice +
                ", sourcePlatform=" + sourcePlatform +
                '}'
    }
}
