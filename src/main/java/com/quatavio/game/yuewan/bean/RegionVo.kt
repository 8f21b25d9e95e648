/*
 * Holds region names and IDs at province, city and district level; items nests child RegionVo
 * entries, so regions can form a tree.
 */
package com.quatavio.game.yuewan.bean

import java.util.ArrayList

class RegionVo(
    var province: String? = null,
    var provinceName: String? = null
) {
    var id: String? = null
    var city //市级ID
            : String? = null
    var cityName //市
            : String? = null
    var district //区(县)级ID
            : String? = null
    var districtName //区县
            : String? = null
    var items: ArrayList<RegionVo> = ArrayList()
}
