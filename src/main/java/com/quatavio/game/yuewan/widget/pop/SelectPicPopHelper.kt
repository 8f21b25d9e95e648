/*
 * Shows a bottom popup that serves either an avatar picker or a male/female choice, and for
 * avatars runs the whole image flow. A menu click picks camera or gallery, the host forwards
 * activity results into onActivityResult, and the image goes through a square crop of at most
 * 700x700. The crop is then copied into the cache uploads folder before the pick listener gets its
 * file Uri. Each constructor fills one listener only, so only matching callbacks fire.
 * showCommonPopupWindow must run first, because it sets fromType, which every click branches on.
 */
package com.quatavio.game.yuewan.widget.pop

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.View

import com.fensavio.app.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quatavio.game.yuewan.MoWanApp
import com.quatavio.game.yuewan.base.BaseFragment
import com.quatavio.game.yuewan.util.PermissionUtil
import com.quatavio.game.yuewan.util.ToastUtils
import com.quatavio.game.yuewan.widget.crop.Crop
import com.quatavio.game.yuewan.widget.crop.FileUtil

import java.io.File

/**
 * Request code for the gallery pick, compared in onActivityResult against TAKE_PICTURE (0) and
 * Crop.REQUEST_CROP.
 */
val CHOOSE_PICTURE = 1

class SelectPicPopHelper {

    /**
     * Request code for the camera capture, set to 0 so it differs from CHOOSE_PICTURE (1).
     */
    private var TAKE_PICTURE: Int = 0
    private var mFragment: BaseFragment? = null
    private var blackListener: BlackListener? = null
    private var sexListener: SexListener? = null
    private var userId = -1
    private var blackStatus: Boolean = false
    private var mListener: IPickPhotoListener? = null
    private var mActivity: Activity? = null
    private var picPopWindow: CommonPopupWindow? = null
    private var fromType: String? = null
    private var tempUri: Uri? = null
    /**
     * Camera target under external storage /temp, named by click time in milliseconds; null until
     * the first avatar menu click.
     */
    var file: File? = null

    constructor(mActivity: Activity?, listener: IPickPhotoListener) {
        this.mActivity = mActivity
        mListener = listener
    }

    constructor(mActivity: Activity?, blackListener: BlackListener) {
        this.mActivity = mActivity
        this.blackListener = blackListener
    }

    constructor(mActivity: Activity?, sexListener: SexListener) {
        this.mActivity = mActivity
        this.sexListener = sexListener
    }

    /**
     * With a fragment, camera, gallery and crop are started through mFragment, so their results
     * arrive in that fragment's onActivityResult, which must pass them on here.
     */
    constructor(mActivity: Activity?, mFragment: BaseFragment?, listener: IPickPhotoListener) {
        this.mActivity = mActivity
        this.mFragment = mFragment
        mListener = listener
    }

    interface IPickPhotoListener {
        fun onPickResponse(uri: Uri)
    }

    interface BlackListener {
        fun onBlackResponse()
    }

    interface SexListener {
        fun onSexResponse(sex: String)
    }

    private fun getImgCropTmpFile(): File {
        return File(getImgCropTmpPath())
    }

    /**
     * Fixed crop output in the app cache dir; every crop overwrites it, which is why the
     * REQUEST_CROP branch copies it to a unique name.
     */
    private fun getImgCropTmpPath(): String {
        return MoWanApp.instance.cacheDir.toString() + "/.image_crop.tmp"
    }

    internal fun takePhoto(): Intent {
        val uri: Uri?

        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file)
        } else {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, file?.absolutePath)
            uri = mActivity!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }

        // The "output" extra tells the camera app where to write the full image instead of
        // returning a thumbnail.
        val getImageByCamera = Intent("android.media.action.IMAGE_CAPTURE")
        getImageByCamera.putExtra("output", uri)
        return getImageByCamera
    }

    /**
     * Advances the avatar flow one stage per result: a camera or gallery result starts a crop, and
     * a crop result is copied out and reported.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code other than Activity.RESULT_OK, except the crop error case, is ignored.
        if (resultCode == Activity.RESULT_OK){
            // The camera wrote to file, so the crop reads it back through tempUri rather than from
            // data.
            if (requestCode == TAKE_PICTURE){
                if (mFragment != null){
                    Crop.of(
                        tempUri,
                        Uri.fromFile(getImgCropTmpFile())
                    ).asSquare()
                        .asPng(false)
                        .withMaxSize(700, 700)
                        .start(mActivity,mFragment)
                } else {
                    Crop.of(
                        tempUri,
                        Uri.fromFile(getImgCropTmpFile())
                    ).asSquare()
                        .asPng(false)
                        .withMaxSize(700, 700)
                        .start(mActivity)
                }
            }else if (requestCode == CHOOSE_PICTURE){
                // For a gallery pick the chosen image's Uri comes in data.
                if (mFragment != null){
                    Crop.of(
                        data?.data,
                        Uri.fromFile(getImgCropTmpFile())
                    ).asSquare()
                        .asPng(false)
                        .withMaxSize(700, 700)
                        .start(mActivity,mFragment)
                } else {
                    Crop.of(
                        data?.data,
                        Uri.fromFile(getImgCropTmpFile())
                    ).asSquare()
                        .asPng(false)
                        .withMaxSize(700, 700)
                        .start(mActivity)
                }
            }else if (requestCode == Crop.REQUEST_CROP){
                // The crop output is read back from the tmp path and copied to a timestamped .jpg,
                // so each pick gets its own file name.
                val imageBytes = FileUtil.encodeImageToByte(getImgCropTmpPath())
                val fileName = System.currentTimeMillis().toString() + ".jpg"

                val path = MoWanApp.instance.cacheDir.absolutePath + "/uploads"
                val uploads = File(path)
                // mkdir creates just the last level, which is enough because cacheDir already
                // exists.
                if (!uploads.exists()) {
                    uploads.mkdir()
                }
                FileUtil.byte2File(imageBytes, path, fileName)
                mListener?.onPickResponse(Uri.fromFile(File(path, fileName)))
            }
        }else if (resultCode == Crop.RESULT_ERROR && requestCode == Crop.REQUEST_CROP){//不支持的文件格式
            // Only a GIF decode failure shows the unsupported-format toast; other crop errors are
            // silent.
            val error = data?.getSerializableExtra("error") as Throwable
            if (error.toString().contains("Image failed to decode using GIF decoder")){
                ToastUtils.showToast("不支持的文件格式")
            }
        }
    }

    /**
     * Stores the user id and black status on this helper; nothing else in this class reads them.
     */
    fun setInfo(userId: Int, blackStatus: Boolean) {
        this.userId = userId
        this.blackStatus = blackStatus
    }

    /**
     * Each call builds a new popup with the shared click listener, anchored bottom-centre of
     * parent's window.
     */
    fun showCommonPopupWindow(parent: View, fromType: String) {
        this.fromType = fromType
        picPopWindow = CommonPopupWindow(mActivity!!, fromType, mOnMenuITemClickListener)
        picPopWindow?.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Runs for both menu items; fromType chooses avatar or sex behaviour, and the view id chooses
     * which option.
     */
    private val mOnMenuITemClickListener = View.OnClickListener { v ->
        when {
            fromType == "avatar" -> {
                // Recreated on every avatar click, even for a gallery pick, so each capture gets a
                // fresh file and tempUri.
                file = File(
                        Environment.getExternalStorageDirectory(),
                        "/temp/" + System.currentTimeMillis() + ".jpg")

                if (file != null && !file!!.parentFile.exists()) {
                    file!!.parentFile.mkdirs()
                }

                tempUri = Uri.fromFile(file)
            }
        }
        when (v.id) {
            R.id.take_photo_tv -> {
                when {
                    fromType == "avatar" -> {
                        // From API 23, if the app cannot modify system settings, the settings
                        // screen opens but nothing waits for it; the permission request below runs
                        // regardless.
                        if (Build.VERSION.SDK_INT >= 23) {
                            val canWrite = Settings.System.canWrite(mActivity)
                            if (!canWrite) {
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                intent.data = Uri.parse("package:" + mActivity!!.packageName)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                if (mFragment != null) {
                                    mFragment?.startActivity(intent)
                                } else {
                                    mActivity!!.startActivity(intent)
                                }
                            }
                        }
                        val rxPermissions = RxPermissions(mActivity!!)
                        // request emits one Boolean that is true only when all three permissions
                        // are granted; otherwise the missing-permission dialog is shown.
                        rxPermissions.request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe { b ->
                                    if (b!!) {
                                        // The camera is launched only when external storage is
                                        // mounted, since file lives there.
                                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                            val intentPic = Intent()
                                            if (mFragment != null) {
                                                mFragment?.startActivityForResult(takePhoto(), TAKE_PICTURE)
                                            } else {
                                                mActivity!!.startActivityForResult(takePhoto(), TAKE_PICTURE)
                                            }
                                        }
                                    } else {
                                        PermissionUtil.showMissingPermissionDialog(mActivity!!)
                                    }
                                }
                    }
                    // In "age" mode the first item means male and the second female; both go to
                    // sexListener as localized strings.
                    fromType == "age" -> {//性别选择
                        if (sexListener != null) {
                            sexListener!!.onSexResponse(mActivity!!.getString(com.quatavio.game.yuewan.R.string.male))
                        }
                    }
                }
            }
            R.id.pick_photo_tv -> {
                when {
                    fromType == "avatar" -> {
                        // ACTION_PICK on the external images collection lets the user choose an
                        // existing image; the result arrives as CHOOSE_PICTURE.
                        val intentPic = Intent()
                        intentPic.action = Intent.ACTION_PICK
                        intentPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        if (mFragment != null) {
                            mFragment?.startActivityForResult(intentPic, CHOOSE_PICTURE)
                        } else {
                            mActivity?.startActivityForResult(intentPic, CHOOSE_PICTURE)
                        }
                    }
                    fromType == "age" -> {
                        if (sexListener != null) {
                            sexListener!!.onSexResponse(mActivity!!.getString(com.quatavio.game.yuewan.R.string.female))
                        }
                    }
                }
            }
        }

    }

}
