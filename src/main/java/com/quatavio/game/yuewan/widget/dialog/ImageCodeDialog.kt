/*
 * Full-screen dialog for entering an image code: construction inflates the layout and wires three
 * clickable views, the caller sets listener, then it supplies images through setIvImageCode.
 * Tapping the image asks the listener for a new one, and cancel closes the dialog. Confirm passes
 * the trimmed entry on without closing, so the caller decides when to dismiss.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.ImgCodeResp
import com.quatavio.game.yuewan.util.ToastUtils

open class ImageCodeDialog(context: Context, style: Int = R.style.self_dialog) :
    Dialog(context, style),
    View.OnClickListener {


    /**
     * Runs from init, so the layout exists before setIvImageCode or show look up views.
     */
    fun initView() {
        setContentView(R.layout.dialog_image_code)
        findViewById<ImageView>(R.id.iv_image_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
    }
    /**
     * Null until the caller assigns it; with no listener, refresh and confirm clicks do nothing.
     */
    var listener:ImageCodeEventListener?=null
    override fun onClick(v: View?) {
        when(v?.id){
            // These branches match ids from com.fensavio.app.R while the views were found through
            // this package's R; a click only reaches a branch when the two ids are equal.
            com.fensavio.app.R.id.iv_image_code ->{
                listener?.refresh()
            }
            com.fensavio.app.R.id.btn_cancel ->{
                dismiss()
            }
            com.fensavio.app.R.id.btn_confirm ->{
                val etImageCode = findViewById<EditText>(R.id.et_image_code)
                val trim = etImageCode.text.toString().trim()
                // Whitespace-only input is empty after trim, so "  " shows the toast and never
                // reaches the listener.
                if (TextUtils.isEmpty(trim)){
                    ToastUtils.showToast(R.string.image_code_not_null)
                    return
                }
                listener?.onConfirm(trim)
            }
        }
    }


     fun setIvImageCode(imageCodeResp: ImgCodeResp) {
         if (findViewById<ImageView?>(R.id.iv_image_code)==null){
             return
         }
         if (findViewById<EditText?>(R.id.et_image_code)==null){
             return
         }
         // Clearing the entry keeps a code typed for the previous image from being submitted with
         // the new one.
         findViewById<EditText>(R.id.et_image_code).setText(null)
         // imgCode must contain a comma; only the part after the first comma, up to any second
         // one, is Base64-decoded.
         val split = imageCodeResp.imgCode.split(",")[1]
         val decode = Base64.decode(split, Base64.DEFAULT)
        val img =  BitmapFactory.decodeByteArray(decode, 0, decode!!.size)
         findViewById<ImageView>(R.id.iv_image_code).setImageBitmap(img)
     }

    init {
        initView()

    }
    /**
     * Sets the window to match the parent in both dimensions before the base class shows it.
     */
    override fun show() {
        val window = window
        if (null != window) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        super.show()
    }
}
