/*
 * Lets the user write a text post, optionally with chosen media, and publish it as a moment; it
 * becomes a paid post when the launching intent carries a fee string. A submit click either posts
 * the text at once or uploads the media first, and uploadSuccess then posts the returned string.
 * The create response either closes the screen or, for an unpaid fee post, shows a payment prompt.
 * The fee field read in onCreate drives the post type, the button label and the response handling.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.pub.ChooseImageAdapter
import com.quatavio.game.yuewan.bean.MomentsInfoBo
import com.quatavio.game.yuewan.http.resp.MomentResultVo
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager
import kotlinx.android.synthetic.main.activity_pub_status.*

class PubStatusActivity : BasePubActivity() {
    // images stays null for text-only posts, and a mediaType of 3 sends the string in video
    // instead of img.
    private fun pubBroadcast(images: String? = null, mediaType: Int = 0) {
        val moment = MomentsInfoBo()
        moment.messageType = 2
        moment.content = content_tv.text.toString().trim()
        if (mediaType == 3) {
            moment.video = images
        } else {
            moment.img = images
        }
        // Latitude and longitude are always sent as zero here.
        moment.lat = 0.0
        moment.lon = 0.0
        // type is 1 when fee has non-blank text: "5" gives 1, while null or "  " gives 0.
        moment.type = if (fee.isNullOrBlank()) 0 else 1
        onPost("media/moments/v2/create", moment)
    }

    private fun submit() {
        val content = content_tv.text.toString()
        // Whitespace-only content stops the submit with no message.
        if (TextUtils.isEmpty(content.trim())) {
            return
        }
        var chosenMedia = chooseImageAdapter.datas
        // With nothing chosen the post goes out at once; otherwise publishing waits for
        // uploadSuccess.
        if (chosenMedia.isEmpty()) {
            pubBroadcast()
        } else {
            uploadImages(chosenMedia)
        }
    }

    fun initView() {
        chooseImageAdapter.chooseType = ChooseImageAdapter.CHOOSE_TYPE.IMAGE_VIDEO_RECORD
        image_views.adapter = chooseImageAdapter
        image_views.isNestedScrollingEnabled = false
        btn_submit.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            com.fensavio.app.R.id.btn_submit -> {
                submit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_status)
        title_view.text = "发动态"
        OssHanlderFactory.updateParam(applicationContext, "https://api.service.example//media/oss/token",
                hashMapOf<String, String?>(), mapOf("token" to CacheManager.cacheInstance.token), object : OssHanlderFactory.OnErrorListener {
            override fun onError(code: String, msg: String?) {
                // token expired: log out and return to login
                if (code == "E800000") {
                    CacheManager.cacheInstance.logout()
                    startActivity(Intent(this@PubStatusActivity, LoginAndRegisterActivity::class.java))
                }
            }

        })
        initView()
        // fee must be set before the button label below and before any submit, since both branch
        // on it.
        fee = intent.getStringExtra("key_data")
        btn_submit.setText(if (fee.isNullOrBlank()) R.string.pub_square_activity_btn_submit_square else R.string.pub_square_activity_btn_pay_submit_square)
        startLocation()

    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/v2/create" -> {
                if (null == any) {
                    return
                }
                val vo = any as MomentResultVo
                // An unpaid fee post keeps the screen open, and a missing momentId ends handling
                // silently.
                if (!fee.isNullOrBlank() && vo.payStatus != 1) {
                    if (vo.momentId == null) {
                        return
                    }
                    showPaymentTipsDialog(fee!!, vo.momentId!!)
                } else {
                    // Free posts, and fee posts already reporting payStatus 1, close with
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                    showToast(R.string.pub_broadcast_activity_toast_pub_success)
                }

            }
        }
    }

    override fun uploadSuccess(images: String?, mediaType: Int) {
        pubBroadcast(images, mediaType)
    }
}
