/*
 * Full-screen dialog that lets the user tick several dictionary entries and returns the ticked
 * ones. The layout and list are set up once in the constructor, setTitleAndDatas fills the title
 * and rows, and show clears every row's selection each time before displaying. Confirm collects
 * the selected rows in adapter order, passes them to listener and closes; cancel just closes.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.user.MultiSelectAdapter
import com.quatavio.game.yuewan.http.resp.DictionaryResp

class MultiSelectDialog(
    context: Context,
    style: Int = R.style.self_dialog
) : Dialog(context, style), View.OnClickListener {

    /**
     * Only the confirm button calls it; cancelling closes the dialog without any callback.
     */
    var listener: MultiSelectEventListener? = null

    var multiSelectAdapter = MultiSelectAdapter()

    init {
        initView()
        //初始化界面控件的事件
    }

    fun initView() {
        setContentView(R.layout.dialog_multi_select)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_content).adapter = multiSelectAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                dismiss()
            }
            R.id.btn_confirm -> {
                // The list may be empty if nothing is ticked; the listener is still called with
                // it.
                val selectDatas = ArrayList<DictionaryResp>()
                multiSelectAdapter.data.forEach {
                    if (it.selected) {
                        selectDatas.add(it)
                    }
                }
                listener?.confirm(selectDatas)
                dismiss()
            }
        }

    }

    fun setTitleAndDatas(title: String, datas: List<DictionaryResp>) {
        findViewById<TextView>(R.id.tv_title)?.text = title

        multiSelectAdapter.setNewData(datas)
    }

    override fun show() {
        // Any selected flags already present in the data from setTitleAndDatas are cleared too, so
        // every opening starts with nothing ticked.
        multiSelectAdapter.data.forEach { it.selected = false }
        multiSelectAdapter.notifyDataSetChanged()

        val window = window
        if (window != null) {
            val attributes = window.attributes
            // The window is sized to fill the screen before super.show, on every call.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
        super.show()
    }
}
