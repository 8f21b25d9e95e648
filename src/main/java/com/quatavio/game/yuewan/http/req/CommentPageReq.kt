/*
 * Paged comment query whose init assigns a fresh CommentBoReq as param.
 */
package com.quatavio.game.yuewan.http.req

class CommentPageReq : PageRequest<CommentBoReq>(){
    init {
        param =  CommentBoReq()
    }
}
