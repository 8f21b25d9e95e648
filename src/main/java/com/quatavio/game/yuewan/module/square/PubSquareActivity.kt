/*
 * Collects text, optional photos and an optional place for a square moment, then creates it
 * through media/moments/create. Photos are first uploaded by BasePubActivity, whose uploadSuccess
 * hands their joined urls to pubSquare; without photos, the post goes out at once. The uploader
 * gets its settings and the user's token in onCreate, so that must happen before any upload. A
 * successful create returns RESULT_OK and closes the screen.
 */
package com.quatavio.game.yuewan.module.square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.services.core.PoiItem
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.pub.ChooseImageAdapter
import com.quatavio.game.yuewan.bean.MomentsInfoBo
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.broadcast.BasePubActivity
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager
import kotlinx.android.synthetic.main.activity_pub_square.*

/**
 * 发布动态: a moment for the square with text, photos and a place. The place comes from
 * ChoosePoiActivity (request code ChoosePoiActivity); its name is sent as regionValue, which the
 * square shows as the address.
 */
class PubSquareActivity : BasePubActivity() {
    var poiItem: PoiItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_square)
        title_view.setText(R.string.pub_square_title)
        // Sets up the uploader's token endpoint with the cached session token. On one error code,
        // the session is cleared and the login screen opened.
        OssHanlderFactory.updateParam(applicationContext, "https://api.service.example//media/oss/token",
                hashMapOf<String, String?>(), mapOf("token" to CacheManager.cacheInstance.token), object : OssHanlderFactory.OnErrorListener {
            override fun onError(code: String, msg: String?) {
                if (code == "E800000") {
                    CacheManager.cacheInstance.logout()
                    startActivity(Intent(this@PubSquareActivity, LoginAndRegisterActivity::class.java))
                }
            }
        })
        // The picker is limited to images, so the mediaType that uploadSuccess receives goes
        // unused here.
        chooseImageAdapter.chooseType = ChooseImageAdapter.CHOOSE_TYPE.IMAGE_ONLY
        image_views.adapter = chooseImageAdapter
        location_view.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.location_view -> startActivityForResult(Intent(this, ChoosePoiActivity::class.java), IntentConstants.ActivityRequestCode.ChoosePoiActivity)
            R.id.btn_submit -> {
                // Text is required even with photos, and blank text stops the post before any
                // upload starts.
                if (content_tv.text.toString().isBlank()) {
                    showToast(R.string.pub_square_toast_content_empty)
                    return
                }
                // With photos, the post waits for every upload; if any fails, uploadSuccess never
                // runs and nothing is posted.
                if (chooseImageAdapter.datas.isEmpty()) pubSquare() else uploadImages(chooseImageAdapter.datas)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentConstants.ActivityRequestCode.ChoosePoiActivity && resultCode == Activity.RESULT_OK) {
            // A cancelled pick keeps the previous place. An OK result without a POI clears it and
            // shows the default label.
            poiItem = data?.getParcelableExtra(ChoosePoiActivity.CHOOSE_DATA)
            location_view.text = poiItem?.title ?: getString(R.string.choose_poi_default_str)
        }
    }

    override fun uploadSuccess(images: String?, mediaType: Int) {
        pubSquare(images)
    }

    private fun pubSquare(images: String? = null) {
        val bo = MomentsInfoBo()
        bo.messageType = 3 // the square's; 1 (broadcast) and 2 (status) are the broadcast tab's
        bo.content = content_tv.text.toString().trim()
        bo.img = images
        // With no place chosen, region and coordinates go as null. The coordinates are the chosen
        // place's, not the device's.
        bo.regionValue = poiItem?.title
        bo.lat = poiItem?.latLonPoint?.latitude
        bo.lon = poiItem?.latLonPoint?.longitude
        onPost("media/moments/create", bo)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        if (url == "media/moments/create") {
            setResult(Activity.RESULT_OK)
            finish()
            showToast(R.string.pub_broadcast_activity_toast_pub_success)
        }
    }
}
