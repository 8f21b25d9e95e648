/*
 * A Builder fills the private fields of a dialog it creates up front. onCreate then inflates the
 * update layout, and bindViews copies those fields into the views, so builder calls must come
 * before the dialog is first created. Once the dialog is shown, showProgress swaps the update
 * button for a progress bar and label. setProgressBar then moves the bar and slides the percent
 * label along it. Both buttons cancel the dialog unless a listener is supplied.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.quatavio.game.yuewan.R

class UpdateDialog private constructor(context: Context) : Dialog(context, R.style.Dialog) {

    private var mCancelText: String? = null
    private var mTitle: String? = null
    private var mVersion: String? = null
    private var mDesc: String? = null
    private var updateText: String? = null
    /**
     * This is the default for both buttons. cancel() also fires any OnCancelListener set through
     * the builder.
     */
    private val onDefaultClickListener = View.OnClickListener { cancel() }
    private var onUpdateListener: View.OnClickListener? = onDefaultClickListener
    private var onCancelListener: View.OnClickListener? = onDefaultClickListener
    /**
     * When false, bindViews hides the cancel button.
     */
    private var canCancel = true
    /**
     * 设置标题和描述内容
     */
    private fun bindViews() {
        // The bar starts hidden and the label invisible, so the label keeps its space;
        // showProgress reveals both.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<TextView>(R.id.progress_percent).visibility = View.INVISIBLE
        // A null or empty value leaves the text from the layout in place, and the same holds for
        // each text below.
        if (!TextUtils.isEmpty(mTitle)) {
            findViewById<TextView>(R.id.tvTitle).text = mTitle
        }
        if (!TextUtils.isEmpty(mVersion)) {
            findViewById<TextView>(R.id.tvVersion).text = mVersion
        }
        if (!TextUtils.isEmpty(mDesc)) {
            findViewById<TextView>(R.id.tvDesc).text = mDesc
        }
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener(onUpdateListener)
        if (!TextUtils.isEmpty(updateText)) {
            findViewById<TextView>(R.id.tvUpdate).text = updateText
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(onCancelListener)
        if (!TextUtils.isEmpty(mCancelText)) {
            findViewById<TextView>(R.id.tvCancel).text = mCancelText
        }
        if (canCancel) {
            findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
        }
    }

    /**
     * This runs when the dialog is first created, so builder values changed after that are not
     * applied.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_app)
        bindViews()
    }

    /**
     * The views exist only after onCreate has set the layout, so call this after the dialog is
     * shown.
     */
    fun setProgressBar(progress: Int) {
        val bar = findViewById<ProgressBar>(R.id.progress_bar)
        bar.progress = progress
        // The label change is posted to the view's queue, so it reads the bar's width on the UI
        // thread.
        findViewById<TextView>(R.id.progress_percent).post {
            findViewById<TextView>(R.id.progress_percent).text = "$progress%"
            // Above 90% the text still updates, but the label is not moved further right.
            if (progress > 90)
                return@post
            // For example, a bar at x 40 that is 500 px wide, at 50%, puts the label's left edge
            // at 40 + 500*50/100 = 290.
            findViewById<TextView>(R.id.progress_percent).x = findViewById<ProgressBar>(R.id.progress_bar).x + findViewById<ProgressBar>(R.id.progress_bar).width * progress / 100
        }
    }

    /**
     * This is posted like setProgressBar, and it needs the dialog to have been created.
     */
    fun showProgress() {
        findViewById<TextView>(R.id.progress_percent).post {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progress_percent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvUpdate).visibility = View.GONE
        }
    }


    /**
     * The dialog is built at once and each setter writes straight into its fields. create returns
     * that same instance, so one builder yields one dialog.
     */
    class Builder(context: Context) {
        private val mDialog: UpdateDialog = UpdateDialog(context)

        fun setTitle(title: String): Builder {
            mDialog.mTitle = title
            return this
        }

        fun setDesc(desc: String?): Builder {
            mDialog.mDesc = desc
            return this
        }

        fun setUpdateClick(onClickListener: View.OnClickListener): Builder {
            mDialog.onUpdateListener = onClickListener
            return this
        }

        fun setUpdateClick(updateText: String, onClickListener: View.OnClickListener): Builder {
            mDialog.updateText = updateText
            mDialog.onUpdateListener = onClickListener
            return this
        }

        fun setCancelClick(onClickListener: View.OnClickListener): Builder {
            mDialog.onCancelListener = onClickListener
            return this
        }

        fun setCancelClick(cancelText: String, onClickListener: View.OnClickListener): Builder {
            mDialog.mCancelText = cancelText
            mDialog.onCancelListener = onClickListener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            // The back key and outside touches are disabled whatever the argument. The argument
            // only decides whether the cancel button is shown.
            mDialog.setCancelable(false)// 是否可以按“取消键消失”
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.canCancel = cancelable
            return this
        }

        /**
         * This listener is separate from the cancel button's click listener. The default click
         * listener triggers it through cancel().
         */
        fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            mDialog.setOnCancelListener(onCancelListener)
            return this
        }

        fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            mDialog.setOnDismissListener(onDismissListener)
            return this
        }

        fun setVersion(version: String): Builder {
            mDialog.mVersion = version
            return this
        }


        /**
         * This does not show the dialog; the caller must call show.
         */
        fun create(): UpdateDialog {

            return mDialog
        }
    }
}
