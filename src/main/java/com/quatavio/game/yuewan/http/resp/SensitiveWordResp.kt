/*
 * Carries a versioned set of sensitive words; the HashSet drops duplicate entries.
 */
package com.quatavio.game.yuewan.http.resp

import java.util.HashSet

class SensitiveWordResp {
    var datas:HashSet<String>? =null
    var version:String? =null
}
