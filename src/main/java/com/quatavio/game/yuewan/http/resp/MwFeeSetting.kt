/*
 * Per-action fee settings, kept as nullable strings rather than numbers.
 */
package com.quatavio.game.yuewan.http.resp

class MwFeeSetting {
    var chatFee: String? = null//双方对话消耗花瓣/条
    var contactFee: String? = null//双方交换联系方式消耗花瓣费用
    var videoFee: String? = null//双方视频扣费
}
