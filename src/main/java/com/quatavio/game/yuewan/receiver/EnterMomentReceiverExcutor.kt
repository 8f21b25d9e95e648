/*
 * Base for handlers of the enter-moment broadcast action, passing the EnterResultVo found under
 * "key_data" to inform.
 */
package com.quatavio.game.yuewan.receiver

import android.os.Bundle

import com.quatavio.game.yuewan.http.resp.EnterResultVo

abstract class EnterMomentReceiverExcutor : ReceiverExcutor("action_enter_moment") {

    override fun excute(bundle: Bundle?) {
        bundle?.let {
            val data = if (it.containsKey("key_data")) it.getSerializable("key_data") else null
            // Nothing happens without the key; a value that is not an EnterResultVo throws on the
            // cast.
            data?.let { inform(data as EnterResultVo) }
        }
    }

    abstract fun inform(resultVo: EnterResultVo)
}
