/*
 * Page request on PageRequest, size 20, with a default index query whose sex starts at 0.
 */
package com.quatavio.game.yuewan.http.req

class IndexPageReq : PageRequest<IndexQueryReq>() {
    init {
        param = IndexQueryReq()
    }
}
