/*
 * Flat dictionary entry, Serializable so it can travel through Java serialization such as Android
 * Bundles.
 */
package com.quatavio.game.yuewan.http.resp

import java.io.Serializable

class DictionaryVo : Serializable {
    var fieldIcon: String? = null
    var fieldId: String? = null
    var fieldName: String? = null
    var fieldNameZh: String? = null
    var fieldTag: String? = null
    var fieldVal: String? = null
    var parentId: String? = null
}
