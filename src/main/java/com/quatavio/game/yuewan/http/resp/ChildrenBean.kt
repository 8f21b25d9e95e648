/*
 * Describes a region node that pairs a name with a value for the city, the province and the
 * district.
 */
package com.quatavio.game.yuewan.http.resp

class ChildrenBean {
    var id: String? = null
    var cityName: String? = null
    var city: String? = null
    var provinceName: String? = null
    var province: String? = null
    var districtName: String? = null
    var district: String? = null
    /**
     * Child nodes have this same type, so regions nest as a tree of any depth.
     */
    var items: List<ChildrenBean>? = null
}
