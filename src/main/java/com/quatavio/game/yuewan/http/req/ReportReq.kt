/*
 * Report request in which objectId and typeId must be given, while the remaining fields may be
 * null.
 */
package com.quatavio.game.yuewan.http.req

class ReportReq(
        var note: String?,
        /**被举报id*/
        var objectId: Int,
        /**被举报主体范围*/
        var reportRange: Int?,
        /**用户动态id*/
        var sourceId: Int?,
        var typeId: Int,
        var typeName: String?
)
