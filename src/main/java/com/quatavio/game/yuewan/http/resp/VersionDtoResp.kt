/*
 * Plain mutable holder for an app version record; numeric fields default to 0 except client, which
 * defaults to 3.
 */
package com.quatavio.game.yuewan.http.resp

class VersionDtoResp {
    var verId: Long = 0
    var gmtCreated: String? = null
    var gmtModified: String? = null
    var type = 0
    var url: String? = null
    var vstatus = 0
    var versions: String? = null
    var description: String? = null
    var client = 3
    var appCode: String? = null
    var appName: String? = null
    var postStatus = 0
}
