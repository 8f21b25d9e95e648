/*
 * Holds one page of report categories with its paging counters.
 */
package com.quatavio.game.yuewan.http.resp

class ReportTypeResp {
     var page = 0
     var pageNum = 0
     var size = 0
     var total = 0
     var datas: List<DatasBean>? = null

    /**
     * Every field has a default, so a missing key stays zero or null.
     */
    class DatasBean {
         var gmtCreated: String? = null
         var id = 0
         var name: String? = null
         var sequence = 0
    }
}
