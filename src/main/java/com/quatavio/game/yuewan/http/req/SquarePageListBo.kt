/*
 * Paged request whose param starts as a fresh SquareListBo on construction.
 */
package com.quatavio.game.yuewan.http.req

class SquarePageListBo : PageRequest<SquareListBo>() {
    init {
        param = SquareListBo()
    }

}
