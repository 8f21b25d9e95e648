/*
 * Edits one personal field picked by the "personal_info" intent extra: "nick_name" shows the
 * nickname input, "signature" shows the signature input, and anything else shows neither. onCreate
 * sets the layout before getData, initView and listener run, since they read value and touch the
 * layout's views. Saving shows a toast when the trimmed text is empty, else posts the field to
 * user/updateUserInfo; a successful reply with request code 0 closes the screen.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.UserInfoReq
import kotlinx.android.synthetic.main.activity_editor.*

class EditorActivity : HttpActivity() {
    // Null when the extra is absent, which matches neither branch.
    var value: String? = null

    /**
     * 获取传递过来的数据
     */
    private fun getData() {
        value = intent.getStringExtra("personal_info")
    }

    /**
     * 实例化view
     */
    private fun initView() {
        right.setTextColor(ContextCompat.getColor(this, R.color.color_207DF3))
        right.text=getString(R.string.save)
        if (!TextUtils.isEmpty(value) && value == "nick_name") {
            title_view.text=getString(R.string.editor_nickname)
            nickname_et.visibility = View.VISIBLE
            // Cursor goes to the trimmed length: text "ab " puts it at 2, before the trailing
            // space.
            nickname_et.setSelection(nickname_et.text.toString().trim().length)
        } else if (!TextUtils.isEmpty(value) && value == "signature") {
            title_view.text=getString(R.string.editor_signature)
            signature_et.visibility = View.VISIBLE
            // Seeds the counter with the trimmed length of any prefilled text.
            signature_et.startNum = signature_et.text.toString().trim().length
        }
    }



    /**
     * 点击事件
     */
    private fun listener() {
        right.setOnClickListener {

            if (!TextUtils.isEmpty(value) && value == "nick_name") {
                //校验昵称
                val nickName = nickname_et.text.toString()
                // Trimming rejects whitespace-only input such as "  ".
                if (TextUtils.isEmpty(nickName.trim())) {
                    showToast("昵称不能为空")
                } else {
                    onPost("/user/updateUserInfo", UserInfoReq().apply { nickname = nickName.trim() }, 0)
                }
            } else if (!TextUtils.isEmpty(value) && value == "signature") {
                //校验个性签名
                val signature = signature_et.text.toString()
                if (TextUtils.isEmpty(signature.trim())) {
                    showToast("个性签名不能为空")
                } else {
                    onPost("/user/updateUserInfo", UserInfoReq().apply { introduction = signature.trim() }, 0)
                }
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)
        getData()
        initView()
        listener()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        // Other request codes leave the screen open.
        if (reqCode == 0) {
            finish()
        }
    }
    companion object{
        val RESULT_KEY = 0x11
        val RESULT_VALUE = "result_value"
    }
}
