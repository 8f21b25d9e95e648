/*
 * Loads the report reasons from the dictionary endpoint into the list, and each tap records a
 * reason as the choice. On submit it posts a report for the id and type from the intent, with the
 * reason and any typed text. Either one is required, and both may be sent. Once the server accepts
 * the report, the screen returns RESULT_OK and closes.
 */
package com.quatavio.game.yuewan.module.square

import android.app.Activity
import android.os.Bundle

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.complaints.ComplaintsAdapter
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.ReportBo
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import kotlinx.android.synthetic.main.activity_complaints.*

/**
 * 举报: reports a user (KEY_TYPE 1) or a moment (KEY_TYPE 2) whose id is KEY_ID. The reasons come
 * from the dictionary; a reason or a written one is needed before the report is sent.
 */
class ComplaintsActivity : HttpActivity() {

    companion object {
        val KEY_TYPE = "key_type"
        val KEY_ID = "key_id"
    }

    var complaintsAdapter = ComplaintsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaints)
        title_view.setText(R.string.complaints_title)
        list_view.adapter = complaintsAdapter
        complaintsAdapter.setOnClickItemListener(object : ArrayListAdapter.OnClickItemListener<DictionaryResp> {
            override fun onClick(position: Int, any: DictionaryResp?) {
                // The reason sent is the one tapped last.
                complaintsAdapter.chooseDicResp = any
            }
        })
        btn_submit.setOnClickListener { submit() }
        onGet("user/dictionary/field", mapOf("fieldTag" to "REPORT_TYPE"))
    }

    private fun submit() {
        // Trimmed, so text of only spaces counts as no reason.
        val extra = extra_reason_edit.text.toString().trim()
        if (complaintsAdapter.chooseDicResp == null && extra.isEmpty()) {
            showToast(R.string.complaints_toast_choose_reason)
            return
        }
        // A missing KEY_TYPE falls back to 2, and empty extra text goes as null rather than as an
        // empty string.
        onPost("user/feedback/report", ReportBo(intent.getStringExtra(KEY_ID), intent.getIntExtra(KEY_TYPE, 2),
                complaintsAdapter.chooseDicResp?.fieldName, null, if (extra.isEmpty()) null else extra))
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/dictionary/field" -> complaintsAdapter.addAll(any as List<DictionaryResp>?, true)
            "user/feedback/report" -> {
                // The screen closes only when the report succeeds.
                showToast(R.string.complaints_toast_success)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
