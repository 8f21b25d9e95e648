/*
 * Models a dictionary entry that can hold further entries in children, forming a tree; selected
 * starts false.
 */
package com.quatavio.game.yuewan.http.resp

class DictionaryResp {
    var children: List<DictionaryResp>? = null
    var fieldIcon: String? = null
    var fieldId: String? = null
    var fieldName: String? = null
    var fieldScope: String? = null
    var fieldTag: String? = null
    var fieldVal: String? = null
    var parentId: String? = null
    var selected = false
}
