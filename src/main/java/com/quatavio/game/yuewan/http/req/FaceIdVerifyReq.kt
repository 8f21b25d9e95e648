/*
 * Face verification request that carries one required, non-null data string.
 */
package com.quatavio.game.yuewan.http.req

data class FaceIdVerifyReq(
    var data: String
)
