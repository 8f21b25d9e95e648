/*
 * Holds the temporary credentials and the target bucket and endpoint the server returns for
 * uploading media to OSS.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * 说明： OSS 上传凭证
 */
class MediaOssResp {
    var accessKeyId: String = ""
    var accessKeySecret: String = ""
    var securityToken: String = ""
    var expiration: String = ""
    var endpoint: String = ""
    var bucket: String = ""
}
