/*
 * Lets the user pick a video, uploads it through OssHanlderFactory and submits the returned URL to
 * "/user/audit/commit". initView prepares the OSS client and the video picker, then requests
 * "/user/audit/code" and the user profile. A profile whose auditStatus is "4" disables the upload
 * button and shows the in-progress text. The picked file passes from SelectVideoPopHelper through
 * onActivityResult into onPickResponse, then through the upload callbacks into videoUrl and
 * uploadVideo. A successful commit sets the cached auditStatus to "4" and closes the screen.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import cn.jzvd.Jzvd
import com.valvovik.lib.ali_oss.OnUploadListener
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.AudaiCommintReq
import com.quatavio.game.yuewan.http.resp.UserVoResp
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.OssUploadFile
import com.quatavio.game.yuewan.widget.pop.SelectVideoPopHelper

class AuthenticationActivity : HttpActivity(), SelectVideoPopHelper.IPickPhotoListener {
    private var videoHelper: SelectVideoPopHelper? = null


    /**
     * Holds the URL of the uploaded video, written by onUploadSuccess; uploadVideo posts only when
     * it is non-empty.
     */
    var videoUrl = ""

    override fun onPickResponse(response: String?) {
        // The single picked path is wrapped in an array because OssHanlderFactory.put takes an
        // array of files.
        val paths = arrayOf(response)
        showLoading()
        OssHanlderFactory.put(paths, object : OnUploadListener{
            override fun onUploadSuccess(filepath: String, url: String) {
                videoUrl = url
            }

            // onComplete hides the loading dialog and tries the commit. Because uploadVideo checks
            // videoUrl, nothing is posted unless a success callback stored a URL.
            override fun onComplete() {
                dismissLoading()
                uploadVideo()
            }

            override fun onUploadFail(filepath: String, e: Exception) {
                dismissLoading()
                showToast(getResources().getString(R.string.file_upload_failed_) + filepath + " " + e.message)
            }

        })
    }

     fun uploadVideo(){
        if (!TextUtils.isEmpty(videoUrl)) {
            onPost("/user/audit/commit", AudaiCommintReq(videoUrl))
        }
    }

    override fun onSuccess(url: String, data: Any?, reqCode: Int) {
        super.onSuccess(url, data, reqCode)
        when(url){
            "/user/audit/code" -> {
                val data = data as String
            }
            "user/profile" -> {
                val data = data as UserVoResp
                // "4" is the same status this screen writes to the cache after a commit, so a
                // profile with a pending review keeps the upload button disabled.
                if ("4" == data.auditStatus) {
                    val button = findViewById<Button>(R.id.auth_upload)
                    button.setEnabled(false)
                    button.setText(getString(R.string.auth_progress))
                }
            }
            "/user/audit/commit" -> {
                showToast(getString(R.string.album_upload_hint))
                // The cache gets the same "4" value that the profile check tests, so the cached
                // status matches the pending review.
                CacheManager.cacheInstance.auditStatus = "4"
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id){
            R.id.auth_upload -> {
                // The picker pop-up is anchored to the personal_info scroll view and opened in
                // "video" mode. Its result returns through onActivityResult, which forwards it to
                // videoHelper, and from there to onPickResponse.
                videoHelper?.showCommonPopupWindow(findViewById<ScrollView>(R.id.personal_info), "video")
            }
        }
    }

    private fun initListener() {
        val button = findViewById<Button>(R.id.auth_upload)
        button.setOnClickListener(this)
    }
    fun initView() {
        OssUploadFile.getOss(getBaseContext())
        val button = findViewById<Button>(R.id.auth_upload)
        button.setEnabled(true)
        setStatusColor(ContextCompat.getColor(this, R.color.transparent))
        videoHelper = SelectVideoPopHelper(this, this)

        getCode()
        profile()
    }
    private fun setupVideo() {
        Jzvd.setVideoImageDisplayType(2)
        startPlay()
    }
    private fun startPlay() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        title_view.text = getString(R.string.goddness_title)

        // initView runs before initListener, so videoHelper is created before any tap can reach
        // onClick.
        initView()
        initListener()
    }

    private fun profile() {
        onForm("user/profile")
    }
    private fun getCode() {
        onPost("/user/audit/code", mutableMapOf<String, Any>("token" to CacheManager.cacheInstance.token))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        videoHelper?.onActivityResult(requestCode, resultCode, data)
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
