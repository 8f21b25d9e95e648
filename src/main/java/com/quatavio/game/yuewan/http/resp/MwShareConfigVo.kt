package com.quatavio.game.yuewan.http.resp

import java.io.Serializable

/**
 * Implements Serializable so it can be passed whole between screens; every field type it holds
 * must stay serializable too.
 */
class MwShareConfigVo : Serializable {
    /**
     * id : string
     * detailUrl : string
     * status : 1
     * icon : string
     * moments : true
     * message : true
     * me : true
     * index : true
     */
     var content: String ="";

     /**
      * Only mainPic and the fields from detailUrl down may be null.
      */
     var mainPic: String? = null

    var status = 0
    var title:String= ""
    var shareUrl:String=""


    var detailUrl: String? = null
    var id: String? = null
    var icon: String? = null
    var moments = false
    var message = false
    var me = false
    var index = false
}
