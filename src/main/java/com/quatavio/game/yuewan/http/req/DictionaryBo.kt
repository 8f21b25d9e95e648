/*
 * Lookup key made of a field name and a field id; calling DictionaryBo() with no arguments runs
 * the secondary constructor.
 */
package com.quatavio.game.yuewan.http.req

class DictionaryBo constructor(fieldName: String? = null) {

    var fieldName: String? = fieldName

    var fieldId: String? = null

    // 无参构造默认查询举报原因字典
    constructor() : this("REPORT_REASON")
}
