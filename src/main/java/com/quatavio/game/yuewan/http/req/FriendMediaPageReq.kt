/*
 * Page request on PageRequest (page 1, size 20) with a media filter preset to type 1.
 */
package com.quatavio.game.yuewan.http.req

class FriendMediaPageReq : PageRequest<MwUserMediaPageBo>() {
    init {
        param = MwUserMediaPageBo()
    }
}
