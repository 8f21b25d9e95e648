/*
 * Page request on PageRe, size 10, with an empty invite filter preset.
 */
package com.quatavio.game.yuewan.http.req

class MwUserInvitePageBoReq : PageRe<MwUserInvitePageBo>() {

    init {
        param = MwUserInvitePageBo()
    }
}
