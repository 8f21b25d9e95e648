/*
 * Base for handlers of the cancel-moment broadcast action; subclasses get the EnterResultVo stored
 * under "key_data" through inform.
 */
package com.quatavio.game.yuewan.receiver

import android.os.Bundle

import com.quatavio.game.yuewan.http.resp.EnterResultVo

abstract class CancelMomentReceiverExcutor : ReceiverExcutor("action_cancel_moment") {

    override fun excute(bundle: Bundle?) {
        bundle?.let {
            // A missing bundle or key means inform is never called; a value of another type fails
            // the cast with ClassCastException.
            val data = if (it.containsKey("key_data")) it.getSerializable("key_data") else null
            data?.let { inform(data as EnterResultVo) }
        }
    }
    abstract fun inform(resultVo: EnterResultVo)
}
