/*
 * Callback that receives the agree-or-refuse choice for a message row.
 */
package com.quatavio.game.yuewan.adapter.message

import com.quatavio.game.yuewan.http.resp.MsgSysMowanResp

interface OnChooseListener{
    fun onChoose(agree: Boolean, item: MsgSysMowanResp)
}
