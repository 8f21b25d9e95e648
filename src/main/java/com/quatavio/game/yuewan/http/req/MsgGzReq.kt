/*
 * Page request on PageRe (size 10) with an empty coordinate pair preset.
 */
package com.quatavio.game.yuewan.http.req

class MsgGzReq : PageRe<MsgGzParams>() {
    init {
        param = MsgGzParams()
    }
}
