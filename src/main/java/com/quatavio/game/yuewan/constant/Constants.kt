package com.quatavio.game.yuewan.constant

/**
 * Request codes that tell apart the answers of one screen's requests.
 */
object Constants {
    object REQUST {
        const val REQ_TREE = 1001
        const val REQ_HEIGHT = 1002
        const val REQ_WEIGHT = 1003
        const val REQ_EXCEPT_OBJECT = 1004
        const val REQ_DATING_SHOW = 1005
        const val REQ_UPDATE_USER = 1006
    }
}
