/*
 * Base for handlers of the moment-like action, unpacking the LikeResultVo under "key_data" into
 * separate inform arguments.
 */
package com.quatavio.game.yuewan.receiver

import android.os.Bundle

import com.quatavio.game.yuewan.http.resp.LikeResultVo

abstract class MomentLikeReceiverExcutor : ReceiverExcutor("action_moment_like") {

    override fun excute(bundle: Bundle?) {
        bundle?.let {
            val data = if (it.containsKey("key_data")) it.getSerializable("key_data") else null
            data?.let {
                (data as LikeResultVo).apply {
                    // Events with a null momentId are dropped; flag 1 becomes isLike true, and any
                    // other value becomes false.
                    if (momentId != null) inform(momentId!!, count, flag == 1, status)
                }
            }
        }
    }

    abstract fun inform(momentId: String, count: Long, isLike: Boolean = false,status:Int)
}
