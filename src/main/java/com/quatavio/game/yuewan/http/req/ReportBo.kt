package com.quatavio.game.yuewan.http.req

/**
 * Every field defaults to null, so a report can be built empty.
 */
class ReportBo(
        /**被举报id*/
        var dataId: String? = null,
        /**举报类型 1-用户 2-动态*/
        var type: Int? = null,
        /**举报原因类目*/
        var reason: String? = null,
        /**举报佐证图片*/
        var pic: String? = null,
        /**其他举报原因*/
        var extraReason: String? = null,
)
