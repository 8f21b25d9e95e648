/*
 * Wraps a topic-choice callback: closes the SelfDialog in the shared ref first, then forwards the
 * chosen DictionaryVo unchanged to the wrapped listener.
 */
package com.quatavio.game.yuewan.widget.dialog

import com.quatavio.game.yuewan.http.resp.DictionaryVo
import kotlin.jvm.internal.Ref

class BroadcastTopicAdapterListener(
        private val dialog: Ref.ObjectRef<Any?>,
        private val callback: DialogFactory.OnChooseTopicListener
) : DialogFactory.OnChooseTopicListener{
    override fun onChoose(chooseData: DictionaryVo) {
        (dialog.element as SelfDialog).dismiss()
        // Reached only if the dismiss above did not throw.
        callback.onChoose(chooseData)
    }

}
