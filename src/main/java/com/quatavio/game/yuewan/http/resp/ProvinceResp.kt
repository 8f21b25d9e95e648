/*
 * Models a region tree as four nested classes, one per level, where each level's children list
 * holds elements of the next class in. Every level carries the same fields: an Int id that
 * defaults to 0, a name, a grade label and a String parent id. Reaching a node means walking down
 * through the children lists, any of which may be null. No level links back to its parent, so the
 * only upward reference is the parentId value.
 */
package com.quatavio.game.yuewan.http.resp

class ProvinceResp {
    /**
     * children : [{"children":[{"children":null,"districtId":"110101","districtName":"东城区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110102","districtName":"西城区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110105","districtName":"朝阳区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110106","districtName":"丰台区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110107","districtName":"石景山区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110108","districtName":"海淀区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110109","districtName":"门头沟区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110111","districtName":"房山区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110112","districtName":"通州区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110113","districtName":"顺义区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110114","districtName":"昌平区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110115","districtName":"大兴区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110116","districtName":"怀柔区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110117","districtName":"平谷区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110118","districtName":"密云县","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110119","districtName":"延庆县","gradeCn":"区","parentId":"110100"}],"districtId":"110100","districtName":"北京市","gradeCn":"市","parentId":"110000"}]
     * districtId : 110000
     * districtName : 北京市
     * gradeCn : 省
     * parentId : 100000
     */

    var districtId = 0
    var districtName: String? = null
    var gradeCn: String? = null
    /**
     * parentId is a String while districtId is an Int, so matching a node to its parent by id
     * needs one side converted. An unset districtId reads as 0, not null.
     */
    var parentId: String? = null
    /**
     * This list is nullable, so any walk down the tree must handle a null list at this level and
     * at every lower one.
     */
    var children: List<ChildrenBeanXX>? = null

    /**
     * Second level, found as an element of the top object's children. It has the same fields as
     * the top level, and only the element type of its own children list differs.
     */
    class ChildrenBeanXX {
        /**
         * children : [{"children":null,"districtId":"110101","districtName":"东城区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110102","districtName":"西城区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110105","districtName":"朝阳区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110106","districtName":"丰台区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110107","districtName":"石景山区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110108","districtName":"海淀区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110109","districtName":"门头沟区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110111","districtName":"房山区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110112","districtName":"通州区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110113","districtName":"顺义区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110114","districtName":"昌平区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110115","districtName":"大兴区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110116","districtName":"怀柔区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110117","districtName":"平谷区","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110118","districtName":"密云县","gradeCn":"区","parentId":"110100"},{"children":null,"districtId":"110119","districtName":"延庆县","gradeCn":"区","parentId":"110100"}]
         * districtId : 110100
         * districtName : 北京市
         * gradeCn : 市
         * parentId : 110000
         */
        var districtId = 0
        var districtName: String? = null
        var gradeCn: String? = null
        var parentId: String? = null
        /**
         * The nested types fix the tree's typed depth at four levels, and anything below the
         * fourth level lands in an untyped field.
         */
        var children: List<ChildrenBeanX>? = null

        /**
         * Third level. Its sample above shows children as null, but the type still allows a list
         * of ChildrenBean.
         */
        class ChildrenBeanX {
            /**
             * children : null
             * districtId : 110101
             * districtName : 东城区
             * gradeCn : 区
             * parentId : 110100
             */

            var districtId = 0
            var districtName: String? = null
            var gradeCn: String? = null
            var parentId: String? = null
            var children: List<ChildrenBean>? = null

            /**
             * Innermost typed level, reached as an element of a third-level children list.
             */
            class ChildrenBean {
                var districtId = 0
                var districtName: String? = null
                var gradeCn: String? = null
                var parentId: String? = null
                /**
                 * This field is typed as Any?, so whatever it holds has no fixed shape and must be
                 * type-checked before use.
                 */
                var children: Any? = null
            }
        }
    }
}
