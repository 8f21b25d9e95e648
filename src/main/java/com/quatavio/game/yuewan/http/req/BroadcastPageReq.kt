/*
 * Paged broadcast query whose init assigns a fresh BroadcastBoReq as param.
 */
package com.quatavio.game.yuewan.http.req

class BroadcastPageReq : PageRequest<BroadcastBoReq>(){
    init {
        param =  BroadcastBoReq()
    }
}
