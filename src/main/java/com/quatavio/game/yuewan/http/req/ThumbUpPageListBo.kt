/*
 * Paged request whose param starts as a freshly built ThumbUpUserInfo on construction.
 */
package com.quatavio.game.yuewan.http.req

import com.quatavio.game.yuewan.http.resp.ThumbUpUserInfo

class ThumbUpPageListBo : PageRequest<ThumbUpUserInfo>() {
    init {
        param = ThumbUpUserInfo()
    }

}
