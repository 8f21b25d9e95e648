/*
 * Shows the schedule layout and at once puts the inherited loading helper in its empty state; no
 * request is sent and nothing else is bound.
 */
package com.quatavio.game.yuewan.home.page5

import android.os.Bundle
import android.view.View
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class HomePage5Fragment : HttpFragment() {

    override fun getContentViewID(): Int {
        return R.layout.fragment_schedule
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingHelper.showEmpty()
    }

}
