/*
 * Shows the signed-in user's IM conversations in a vertical list. It rebuilds the list and a new
 * adapter from the chat client's current conversations on every resume, and again whenever the
 * fragment is un-hidden, since show/hide transactions do not call onResume. The layout manager is
 * set once, so rebuilds only swap the adapter.
 */
package com.quatavio.game.yuewan.home.page3

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMClient
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class HomePage3Fragment : HttpFragment() {

    override fun getContentViewID(): Int {
        return R.layout.fragment_home3
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.list_view).layoutManager = LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()
        showConversations()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showConversations()
    }

    // The signed-in user's IM conversations, the latest first; activity!! throws if the fragment
    // is detached here.
    private fun showConversations() {
        // A conversation with no messages sorts as time 0, so it comes last; times 500, none and
        // 900 order as 900, 500, none.
        val conversations = EMClient.getInstance().chatManager().allConversations.values
            .sortedByDescending { it.allMessages.lastOrNull()?.msgTime ?: 0L }
        requireView().findViewById<RecyclerView>(R.id.list_view).adapter = MessageAdapter(activity!!, conversations)
    }
}
