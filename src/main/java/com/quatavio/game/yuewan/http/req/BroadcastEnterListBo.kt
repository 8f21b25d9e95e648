/*
 * Request body that names a single broadcast by its nullable id.
 */
package com.quatavio.game.yuewan.http.req

class BroadcastEnterListBo {


    var id: String? = null


}
