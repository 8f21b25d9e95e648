/*
 * Full-screen dialog that shows a list of user tags in a three-column grid without letting the
 * user act on them. The layout, grid and close button are set up in the constructor, setData
 * replaces the shown tags, and show widens the window before displaying. Tapping a tag only shows
 * the not_comment_self toast.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.UserTagBean
import com.quatavio.game.yuewan.util.ToastUtils
import com.quatavio.game.yuewan.widget.adapter.CommentAdapter

class MyCommentsDialog(
    context: Context,
    style: Int = R.style.self_dialog
) : Dialog(context, style), View.OnClickListener {

    val adapter = CommentAdapter()

    init {
        initView()
        //初始化界面控件的事件
    }
    fun initView() {
        setContentView(R.layout.dialog_my_comments)

        findViewById<RecyclerView>(R.id.tag_view).layoutManager =
            GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.tag_view).adapter = adapter
        // Every tap, whatever the position, only shows this toast; the tags themselves are never
        // changed.
        adapter.setOnItemClickListener { _, _, _ ->
            ToastUtils.showToast(R.string.not_comment_self)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
        }
    }

    /**
     * Replaces every tag shown; an empty list leaves the grid empty.
     */
    fun setData(tagList: List<UserTagBean>) {
        adapter.setNewData(tagList)
    }

    override fun show() {
        val window = window
        // Sizing is applied on each show, before super.show, so the dialog fills the screen;
        // without a window the style's default size is kept.
        if (window != null) {
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
        super.show()
    }
}
