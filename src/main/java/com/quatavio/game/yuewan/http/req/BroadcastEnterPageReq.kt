/*
 * Paged broadcast-entry request whose init assigns a new BroadcastEnterReq as param.
 */
package com.quatavio.game.yuewan.http.req

class BroadcastEnterPageReq : PageRequest<BroadcastEnterReq>(){
    init {
        param =  BroadcastEnterReq()
    }
}
