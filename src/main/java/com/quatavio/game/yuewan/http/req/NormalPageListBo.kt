/*
 * Page request of size 20 whose param is a bare Any, so it carries no filter fields.
 */
package com.quatavio.game.yuewan.http.req

class NormalPageListBo : PageRequest<Any>() {
    init {
        param = Any()
    }
}
