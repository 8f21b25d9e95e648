/*
 * Shows a bottom popup with two choices: pick existing videos through a media picker, or record a
 * new video after the camera and storage permissions are granted. The host Activity must forward
 * its onActivityResult to this helper. The helper tells the two flows apart by request code, reads
 * the returned path and passes it to IPickPhotoListener. The expected order is
 * showCommonPopupWindow, then a menu click, then the forwarded result.
 */
package com.quatavio.game.yuewan.widget.pop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.entity.Media
import com.fensavio.app.R
import com.hbzhou.open.flowcamera.CustomCameraView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quatavio.game.yuewan.module.video.RecorderActivity
import com.quatavio.game.yuewan.util.PermissionUtil
import io.reactivex.functions.Consumer
import java.io.File

/**
 *  描述： 视频录制和拍摄
 */
class SelectVideoPopHelper(
        internal var mActivity: Activity?,
        listener: IPickPhotoListener
) {

    /**
     * Set once in init and called only from onActivityResult, and only when a non-null path was
     * found.
     */
    private var mListener: IPickPhotoListener? = null
    /**
     * A new popup is built on every showCommonPopupWindow call and replaces the previous
     * reference.
     */
    private var picPopWindow: CommonPopupWindow? = null
    var file: File? = null
    /**
     * These request codes are passed to startActivityForResult, and onActivityResult branches on
     * the same fields, so both sides stay matched.
     */
    private val CHOOSE_VIDE = 1
    private var TAKE_VIDEO = 0

    interface IPickPhotoListener {
        fun onPickResponse(uri: String?)
    }



    init {
        mListener = listener
    }

    /**
     * Passed to CommonPopupWindow and dispatched by the id of the clicked menu view.
     */
    private val mOnMenuITemClickListener = View.OnClickListener { v ->
        when {
            //选择视频
            v.id == R.id.pick_photo_tv -> {
                val intent = Intent(mActivity, PickerActivity::class.java)
                intent.putExtra("select_mode", 102)
                // 180 * 1024 * 1024 = 188,743,680 bytes, converted to Long for the extra.
                intent.putExtra("max_select_size", (180*1024*1024).toLong())
                intent.putExtra("max_select_count", 15)
                mActivity?.startActivityForResult(intent, CHOOSE_VIDE)
            }
            //拍摄视频
            v.id == R.id.take_photo_tv -> {
                // RxPermissions emits a single Boolean for the combined request, which is true
                // only when all three permissions are granted.
                RxPermissions(mActivity!!)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object : Consumer<Boolean?> {
                            override fun accept(aBoolean: Boolean?) {
                                if (aBoolean!!) {
                                    // When external storage is not mounted, nothing happens and no
                                    // message is shown.
                                    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                                        val intent = Intent(mActivity!!, RecorderActivity::class.java)
                                        intent.putExtra("mode", CustomCameraView.BUTTON_STATE_ONLY_RECORDER)
                                        mActivity!!.startActivityForResult(intent, TAKE_VIDEO)
                                    }

                                } else {
                                    PermissionUtil.showMissingPermissionDialog(mActivity!!)
                                }
                            }

                        })

            }
        }
    }

    /**
     * 录像
     */
    private fun takePhoto(): Intent {
        // 调用系统相机录像
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        // 视频质量 = 1 高
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        // 限制文件大小
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10 * 1024 * 1024L)
        // 限制录制时长
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)

        return intent

    }

    /**
     * resultCode is not checked, so the listener is called only when the returned data holds a
     * path; a cancel with no data produces no callback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            TAKE_VIDEO -> {
                var filePathMedia: String? = null
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        // The recorder reports its file path under the "dataUri" extra.
                        filePathMedia = extras.getString("dataUri")
                    }
                }
                if (filePathMedia != null) {
                    Log.e("onActivityResult", "filePath==$filePathMedia")
                    mListener?.onPickResponse(filePathMedia)
                }
            }
            CHOOSE_VIDE -> {
                var videoMediaData: ArrayList<Media>? = null
                if (data != null) {
                    // Up to 15 items may be selected, but only the path of the first one reaches
                    // the listener.
                    videoMediaData = data.getParcelableArrayListExtra("select_result")
                }
                if (videoMediaData != null && videoMediaData.isNotEmpty()) {
                    mListener?.onPickResponse(videoMediaData[0].path)
                }
            }
        }
    }

    /**
     * fromType is passed through to CommonPopupWindow unchanged, and mActivity must be non-null
     * here.
     */
    fun showCommonPopupWindow(parent: View, fromType: String) {
        picPopWindow = CommonPopupWindow(mActivity!!, fromType,
                mOnMenuITemClickListener)
        picPopWindow!!.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

    }
}
