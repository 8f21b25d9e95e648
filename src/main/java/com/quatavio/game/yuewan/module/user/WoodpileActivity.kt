/*
 * Shows and edits three user privacy settings: an open flag chosen by a radio pair and two hide
 * switches. On start it fetches the settings, stores the result in bean and pushes it into the
 * widgets. Each widget change posts a request that carries only the changed field. A successful
 * update triggers a fresh fetch, which redraws the widgets from the server's copy.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.UserPrivateResp
import kotlinx.android.synthetic.main.activity_woodpile.*

class WoodpileActivity : HttpActivity() {

    // Last fetched settings. It is null until the first fetch succeeds, and while it is null every
    // widget change is posted.
    var bean: UserPrivateResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_woodpile)
        initView()
        initListener()
    }

    private fun getPrivate() {
        onGet("user/private/setting/get")
    }

    private fun initListener() {
        woodpile_rg.setOnCheckedChangeListener { _, checkedId ->
            val resp = UserPrivateResp()
            when (checkedId) {
                R.id.woodpile_01_rb -> resp.opened = "1"
                R.id.woodpile_02_rb -> resp.opened = "0"
            }
            // Setting the widgets from bean also fires these listeners, so comparing with bean
            // skips posting a value the server already holds. A checkedId that matches neither
            // button leaves opened null, which differs from any fetched value.
            if (bean?.opened != resp.opened) {
                updatePrivate(resp)
            }
        }
        woodpile_park_switch.setOnCheckedChangeListener { _, isChecked ->
            val resp = UserPrivateResp()
            resp.hideIndex = if (isChecked) "1" else "0"
            if (bean?.hideIndex != resp.hideIndex) {
                updatePrivate(resp)
            }
        }
        woodpile_distance_switch.setOnCheckedChangeListener { _, isChecked ->
            val resp = UserPrivateResp()
            resp.hideDistance = if (isChecked) "1" else "0"
            if (bean?.hideDistance != resp.hideDistance) {
                updatePrivate(resp)
            }
        }
    }

    fun initView() {
        title_view.text = getString(R.string.mine_woodpile)
        getPrivate()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/private/setting/get" -> {
                bean = any as UserPrivateResp
                setUserPrivateView()
            }
            "user/private/setting/update" -> {
                getPrivate()
            }
        }
    }

    private fun setUserPrivateView() {
        if (bean?.opened == "1") {
            woodpile_01_rb.isChecked = true
        } else {
            woodpile_02_rb.isChecked = true
        }

        woodpile_park_switch.isChecked = bean?.hideIndex == "1"
        woodpile_distance_switch.isChecked = bean?.hideDistance == "1"
    }

    private fun updatePrivate(user: UserPrivateResp) {
        onPost("user/private/setting/update", user)
    }
}
