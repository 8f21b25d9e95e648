/*
 * Binds a mobile number to the current user, with an optional image-code check before the SMS code
 * is sent. Opening the screen already requests an image code. Tapping send-code validates the
 * number and asks user/imgCodeSwitch whether an image code is needed: a true answer fetches one
 * and shows ImageCodeDialog, whose confirm then sends the SMS, while a false answer sends the SMS
 * at once. The setup button posts code, number and password, and on success updates the cached
 * user and closes the screen. All responses come back through onSuccess and onError, keyed by URL.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.PasswordReq
import com.quatavio.game.yuewan.http.resp.ImgCodeResp
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.CommonUtils
import com.quatavio.game.yuewan.util.EnableStateUtil
import com.quatavio.game.yuewan.widget.VerificationButtion
import com.quatavio.game.yuewan.widget.dialog.ImageCodeDialog
import com.quatavio.game.yuewan.widget.dialog.ImageCodeEventListener

class BindPhoneActivity : HttpActivity() {
    /**
     * Kept and reused across image-code refreshes, showing or not; it stays null until the
     * first user/refreshImgCode response arrives.
     */
    private var imageCodeDialog: ImageCodeDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)

        // initView runs first, so the first image-code request is already sent when the screen
        // opens, before any tap.
        initView();
        initListener()
    }

    fun initListener() {
        findViewById<TextView>(R.id.phone_setup).setOnClickListener(this)
        findViewById<VerificationButtion>(R.id.phone_send_code).setOnClickListener(this)
    }

    fun initView() {
        imgBindPhone();
        EnableStateUtil.proxy(
            findViewById<TextView>(R.id.phone_setup),
            findViewById(R.id.phone_edt),
            findViewById(R.id.phone_code_edt),
            findViewById(R.id.phone_pwd_edt)
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.phone_setup -> {
                // Each field is trimmed only at its ends, and the three values go together into
                // one PasswordReq for user/bindPhone.
                val code = findViewById<EditText>(R.id.phone_code_edt).text.toString().trim()
                val mobile = findViewById<EditText>(R.id.phone_edt).text.toString().trim()
                val password = findViewById<EditText>(R.id.phone_pwd_edt).text.toString().trim()
                val req = PasswordReq(code, mobile, password)
                onPost("user/bindPhone", req)
            }
            R.id.phone_send_code -> {
                var phone = findViewById<EditText>(R.id.phone_edt).text.toString().trim()
                // The number is checked before any network call; an invalid one ends with a toast
                // and nothing is requested.
                if(!CommonUtils.isPhone(phone)){
                    showToast(R.string.please_enter_correct_mobile_phone_number)
                    return
                }
                getImageCodeSwitch()
            }
        }
    }


    private fun getImageCodeSwitch() {
        // Here every space is removed, not only the ends, so "138 0000" is sent as "1380000".
        var phone = findViewById<EditText>(R.id.phone_edt).text.toString().replace(" ", "")
        val params = HashMap<String, String>()
        params["mobile"] = phone
        onForm("user/imgCodeSwitch", params)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/sendMobileCode" -> {
                findViewById<VerificationButtion>(R.id.phone_send_code).startCountDown()
                showToast(R.string.tip_message_send_ok)
            }

            "user/bindPhone" -> {
                val user = CacheManager.cacheInstance.userVoResp
                var phone = findViewById<EditText>(R.id.phone_edt).text.toString().trim()
                // The cached user gets the number read back from the field rather than from the
                // response, and is stored again.
                user.mobile = phone
                CacheManager.cacheInstance.userVoResp = user
                showToast(R.string.bind_mobile_success)
                // Result code 200 tells the caller the bind succeeded before the screen closes.
                setResult(200)
                finish()
            }

            "user/imgCodeSwitch" -> {
                // True means an image code must be solved first; false sends the SMS request
                // directly with an empty image code.
                if (any as Boolean) {
                    imgBindPhone()
                } else {
                    sendMessage(null)
                }
            }

            "user/refreshImgCode" -> {
                var imageCodeResp = any as ImgCodeResp;
                // A dialog that is still showing is reused and given the new image
                if (imageCodeDialog == null) {
                    imageCodeDialog = ImageCodeDialog(this)
                }
                imageCodeDialog!!.setIvImageCode(imageCodeResp)
                // Each response installs a fresh listener: confirm sends the SMS with the typed
                // code, and refresh requests another image, which comes back through this same
                // branch.
                imageCodeDialog!!.listener = object : ImageCodeEventListener {
                    override fun onConfirm(imageCode: String) {
                        sendMessage(imageCode);
                    }

                    override fun refresh() {
                        imgBindPhone()
                    }
                }
                imageCodeDialog!!.show()
            }
        }
    }

    /**
     * imageCode is null when no image check was required and is then sent as an empty string; type
     * always marks the SMS as a bind-phone request.
     */
    fun sendMessage(imageCode: String?) {
        var phone = findViewById<EditText>(R.id.phone_edt).text.toString().trim()
        onForm(
            "user/sendMobileCode",
            mapOf("imgCode" to (imageCode ?: ""), "mobile" to phone, "type" to "USER_BIND_PHONE")
        )
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "user/sendMobileCode" -> {
                // Only this error code requests a new image code, which shows the dialog again;
                // other errors are left to the base class.
                if (errorCode == "E800029") {
                    imgBindPhone()
                }
            }
        }
    }

    private fun imgBindPhone() {
        onGet("user/refreshImgCode", mapOf("type" to "IMG_USER_BIND_PHONE"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still on screen is dismissed so its window does not outlive the activity.
        if (imageCodeDialog != null && imageCodeDialog!!.isShowing == true) {
            imageCodeDialog!!.dismiss()
        }
    }
}
