/*
 * Checks the server for a newer app version and runs the update flow from one shared object. A GET
 * request returns a VersionDtoResp, and checkVersion compares its dotted version with the
 * installed versionName. If the server version is newer, it shows an UpdateDialog. The dialog's
 * update button asks for storage permission, then downloads the APK with progress shown in the
 * dialog and installs it. A denial or any failure falls back to the browser page. State is kept in
 * the object's fields (dto, url, dialog, download handle), so each new query overwrites the last
 * result.
 */
package com.quatavio.game.yuewan.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpGetModel
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.HttpUtils
import com.quatavio.game.yuewan.http.downloadFile.JsDownloadListener
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.VersionDtoResp
import com.quatavio.game.yuewan.widget.dialog.UpdateDialog
import io.reactivex.disposables.Disposable
import java.io.File

object UpdateUtil {
    /**
     * Handle of the running APK download, kept so the dialog's cancel button can dispose it.
     */
    var subscribe: Disposable? = null
    var dto: VersionDtoResp? = null
    private var dialog: UpdateDialog? = null
    var permissionHelper: PermissionHelper?=null
    var url:String?=null
    /**
     * Request code checked in both permission callbacks, so only this request triggers the update
     * or the browser fallback.
     */
    val WRITE_EXTERNAL_STORAGE_REQUEST_CODE=1221

    var updateVersion:String?=null
    /**
     * Set only by the dialog's cancel button; once true, later unforced queries return early.
     */
    var isShowDialog:Boolean=false//是否已展示了更新dialog

    var isHaveNewVersion:Boolean=false//是否有更新版本

    /**
     * 是否在app内更新，若false则在浏览器更新
     */
    var isInAppUpdate:Boolean=true

    /**
     * 点击更新
     */
    fun onUpdateClick(context: Context){
        if(isInAppUpdate){
            downloadFile(context)
        }else{
            openBrowserUpdate(context)
        }
    }

    /**
     * 浏览器更新
     */
    fun openBrowserUpdate(context: Context){
        IntentConstants.openBrowser(context, "https://download.example/?env=2&appCode=Mowan_User&client=3")
    }

    /**
     * 查询版本信息
     * @param context Context
     * @param isForceUpdate Boolean是否强制拉起更新
     * @param callback (() -> Unit)?如果未启动更新，则回调
     * @return Unit
     */
    fun queryVersionByApp(context: Context?, isForceUpdate: Boolean = false, callback: (()->Unit)?){
        // A forced query skips this guard, so it can reopen the dialog after the user cancelled
        // it.
        if(isShowDialog&&!isForceUpdate){//避免多次调起弹框
            return
        }
        val versions = getVersionName(context)
        val params = mapOf("appCode" to "Mowan_User", "client" to "3", "versions" to versions)
        HttpGetModel(object : HttpModelListener {
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
                callback?.invoke()
            }
            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                // A response without a result is handled like an error: the caller's callback runs
                // so its own flow goes on without an update.
                baseResp.result ?: run {
                    callback?.invoke()
                    return
                }
                val resp = baseResp.result as VersionDtoResp
                checkVersion(context,resp,callback)
            }
        }).doGet("/system/version/queryVersionByApp", params)
    }

    fun checkPermission(context: Context){
        // Precondition: context must be an Activity because of this cast. A denial sends the user
        // to the browser; a grant continues to onUpdateClick.
        permissionHelper= PermissionHelper(context as Activity,object : PermissionHelper.PermissionInterface {
            override fun requestPermissionsFail(callBackCode: Int) {
                if(callBackCode==WRITE_EXTERNAL_STORAGE_REQUEST_CODE){
                    openBrowserUpdate(context)
                }
            }
            override fun requestPermissionsSuccess(callBackCode: Int) {
                if(callBackCode==WRITE_EXTERNAL_STORAGE_REQUEST_CODE){
                    onUpdateClick(context)
                }
            }
        })
        permissionHelper?.requestPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
    }

    fun checkVersion(context: Context?, dto: VersionDtoResp?, callback: (() -> Unit)?) {
        // The dto is stored before the null check, so a null response clears any earlier result
        // and isShowUpdateHint then returns false.
        this.dto=dto
        if(dto==null||context==null){
            callback?.invoke()
            return
        }
        isHaveNewVersion=isNewVersion(context)
        if (isHaveNewVersion) {
            url = this.dto?.url
            // The "V" prefix makes this the same key that the cancel button stores and that
            // isShowedUpdate builds.
            updateVersion="V"+this.dto?.versions
            // The callback is passed on to the dialog and runs only when the user cancels, not
            // when the dialog opens.
            showUpdateDialog(context,updateVersion!!,this.dto!!.type,this.dto!!.description,callback)
        } else {
            callback?.invoke()
        }
    }

    fun downloadFile(context: Context){
        // With no URL from the server there is nothing to fetch, so the user goes to the browser
        // page instead.
        if(TextUtils.isEmpty(url)){
            Toast.makeText(context,"下载地址错误",Toast.LENGTH_SHORT).show()
            openBrowserUpdate(context)
            return
        }
        var file: File? =null
        try {
            val downPath = FileUtil.getDownLoadPath()
            // The file name is fixed, so every download writes to the same file in the download
            // directory.
            file = File(downPath, "mowan.apk")
            FileUtil.createFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
            openBrowserUpdate(context)
            return
        }
        dialog?.showProgress()
        // The disposable is kept in subscribe so that cancelling the dialog stops the transfer.
        subscribe=HttpUtils.downLoadFile(url!!,file, object : JsDownloadListener{
            override fun onFinishDownload() {
                IntentConstants.installApk(context, file)
            }
            override fun onFail(errorInfo: String) {
                Toast.makeText(context,errorInfo,Toast.LENGTH_SHORT).show()
                openBrowserUpdate(context)
            }

            override fun onProgress(progress: Int) {
                dialog?.setProgressBar(progress)
            }
            override fun onStartDownload(length: Long) {
            }
        })

    }


    /**
     * 获取当前应用的版本号
     */
    fun getVersionName(context: Context?): String? {
        var versionName: String? = null
        try {
            // Any lookup failure is caught and leaves versionName null, which isNewVersion treats
            // as no update.
            val p = context?.packageManager?.getPackageInfo(context?.applicationInfo?.packageName, 0)
            p?.let {
                versionName = p.versionName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }

    /**
     * 判断Android版本更新
     * @param newVersion 新版本号
     * @param oldVersion 当前版本号
     * @return 布尔值，true需要更新，false不需要更新
     */
    fun isNewVersion(newVersion: String?, oldVersion: String?): Boolean {
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion))
            return false
        val newVer: List<String>? = newVersion?.split(".")
        val oldVer: List<String>? = oldVersion?.split(".")
        val newVerLength: Int = newVer?.size?:0
        val oldVerLength: Int = oldVer?.size?:0
        //判断依据是：如果某个新版本="1.1"，旧版本="1.1.2"，这时返回false，不需要更新
        for (i in 0..newVerLength) {
            // Segments are compared left to right as integers, and a non-numeric segment counts as
            // 0. New "1.2" against old "1.1.5" returns true at index 1 because 2 > 1. New "1.1.1"
            // against old "1.1" reaches index 2 after the old list has run out, and 1 > 0 there,
            // so it returns true.
            if (oldVerLength <= i && newVerLength > i && (newVer!![i].toIntOrNull() ?: 0) > 0) {
                return true
            }
            if (oldVerLength > i && newVerLength > i) {
                if ((newVer!![i].toIntOrNull() ?: 0) > (oldVer!![i].toIntOrNull() ?: 0)) {
                    return true
                } else if ((newVer!![i].toIntOrNull() ?: 0) < (oldVer!![i].toIntOrNull() ?: 0)) {
                    return false
                }
            }
            // The loop runs one step past the last new segment. Reaching that step means no
            // segment decided the result, so an equal or shorter new version is not an update.
            if (i == newVerLength) {
                return false
            }
        }
        return false
    }

    /**
     * 判断是否是新版本
     */
    fun isNewVersion(context: Context):Boolean{
        // Returns false when either the server version or the installed version is missing.
        return isNewVersion(dto?.versions, getVersionName(context))
    }


    /**
     * 是否可展示更新提示
     */
    fun isShowUpdateHint(): Boolean {
        return dto != null&&dto?.vstatus==1&&dto?.type != 0
    }

    /**
     * 判断是否弹出过更新的版本
     * @param version 新版本信息
     * @param type type
     * @return Boolean
     */
    fun isShowedUpdate(version: String?, type: Int?): Boolean{
        if (TextUtils.isEmpty(version))
            return false
        val key = "V$version"
        val isUpdated = SPUtils.getBoolean(key)
        // For types 2 and 9 the stored flag is ignored and this returns false, so those versions
        // always count as not yet shown.
        return isUpdated&&(type != 2 && type != 9)
    }

    fun showUpdateDialog(context: Context,updateVersion:String,type:Int,desc: String?,callback: (() -> Unit)?){
        // Types 2 and 9 make the dialog impossible to cancel; isShowedUpdate checks the same pair.
        val cancelable =  type != 2 && type != 9
        // Any earlier dialog still on screen is dismissed before the field is replaced, so at most
        // one is visible.
        dialog?.apply {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        dialog= UpdateDialog.Builder(context)
            .setVersion(updateVersion)
            .setCancelable(cancelable)
            .setDesc(desc)
            .setUpdateClick(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    checkPermission(context)
                }
            })
            .setCancelClick(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Records this version as shown, under the "V"-prefixed key that
                    // isShowedUpdate reads back.
                    SPUtils.putValue(updateVersion,true)
                    callback?.invoke()
                    isShowDialog=true
                    // Stops any running download before the dialog is dismissed and its reference
                    // is dropped.
                    subscribe?.dispose()
                    dialog!!.dismiss()
                    dialog = null
                }
            })
            .create()
        dialog!!.show()
    }


}
