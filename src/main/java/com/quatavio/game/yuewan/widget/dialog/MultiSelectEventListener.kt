package com.quatavio.game.yuewan.widget.dialog

import com.quatavio.game.yuewan.http.resp.DictionaryResp

/**
 * Callback that MultiSelectDialog fires with the rows ticked at confirm.
 */
interface MultiSelectEventListener {
    fun confirm(selectDatas: ArrayList<DictionaryResp>)
}
