/*
 * Media view request with a list of media ids plus amount and view type strings.
 */
package com.quatavio.game.yuewan.http.req

import java.util.ArrayList

class MwUserMediaViewBoReq {
    var mediaIds: ArrayList<String>? = null
    var amount: String? = null
    var viewType: String? = null;
}
