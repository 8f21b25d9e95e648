/*
 * Holds a page of blacklisted users; page stays nullable, while pageNum, size and total fall back
 * to zero.
 */
package com.quatavio.game.yuewan.http.resp

class BlacklistResp {

    var datas: List<Data>? = null

    var page:Int?=null

    var pageNum:Int=0

    var size:Int=0
    var total:Int=0


    /**
     * A single listed user, whose isBlack starts true, so an entry counts as blocked unless the
     * reply sets it otherwise.
     */
    class Data {
        var avatars:String?=null
        var intro:String?=null
        var nickName:String?=null
        var nowUserId:Int=0
        var userId:Int=0
        //isBlack 是否拉黑 true：是 false：否
        var isBlack:Boolean = true

    }
}
