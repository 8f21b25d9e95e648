/*
 * Carries a media file's details, such as frame size, fps, duration, checksum and processing
 * status, all as nullable strings that start null.
 */
package com.quatavio.game.yuewan.http.resp

class AudioInfoResp {
    var fileURL:String?=null
    var fps: String? = null

    var height: String? = null

    var outputType: String? = null

    var preprocessStatus: String? = null

    var status: String? = null

    var width: String? = null

    var crc64: String? = null

    var duration: String ? = null

    var fileName: String? = null

    /**
     * The stream list arrives as a single string, not as a parsed list.
     */
    var videoStreamList: String? = null
}
