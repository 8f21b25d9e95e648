/*
 * Holds a face verification result as three nullable String fields.
 */
package com.quatavio.game.yuewan.http.resp

class AliFaceVerifyResp {
    var materialInfo: String? = null
    /**
     * 是否通过活体检测
     */
    var passed: String? = null
    var subCode: String? = null
}
