/*
 * Keeps at most one loading dialog in a single shared field. Each show replaces the stored dialog
 * with a new one, and dismiss closes it and clears the field.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.dialog.CustomDialog

/**
 * 加载工具类
 */
object LoadingUtil {

    private var progressDialog: CustomDialog? = null

    /**
     * 关闭加载窗
     */
    fun dismissLoading() {
        progressDialog?.dismiss()
        // Clearing the field makes a second dismissLoading call a no-op.
        progressDialog = null
    }

    /**
     * 显示加载窗
     *
     * @param context 上下文
     */
    fun showLoading(context: Context?) {
        if (context == null) {
            return
        }
        // An existing dialog that is not showing is not dismissed; it is simply overwritten below.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                dismissLoading()
            }

        }
        progressDialog = CustomDialog(context, R.style.CustomDialog)
        progressDialog?.show()
    }
}
