/*
 * Shows the signed-in user's photos and videos in a four-column grid whose items can be dragged to
 * reorder, and lets the user add new media or delete and re-price selected items. New files go
 * from the media picker to OssHanlderFactory for upload. Once every file has a remote URL, one
 * server request registers them all. Server replies come back through onSuccess and onError, keyed
 * by request path, and every successful write triggers a fresh list load through getMedia.
 * viewType and price are set before the picker opens and are read later in upload, while mSubList
 * holds the selected items shared by delete and view-type updates.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.entity.Media
import com.valvovik.lib.ali_oss.OnUploadListener
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.MwUserMediaViewBoReq
import com.quatavio.game.yuewan.http.req.UserMediaReq
import com.quatavio.game.yuewan.http.resp.UserMediaResp
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.ChooseTypeListener
import com.quatavio.game.yuewan.util.OssUploadFile
import com.quatavio.game.yuewan.util.PopupwindowUtils
import com.quatavio.game.yuewan.widget.adapter.MyAlbumAdapter
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import com.quatavio.game.yuewan.widget.divider.GridDividerItemDecoration
import com.quatavio.game.yuewan.widget.helper.ItemDragCallback

import kotlinx.android.synthetic.main.activity_album.*

import java.util.Locale

/**
 * 我的相册
 */
class MyAlbumActivity: HttpActivity() {

    /**
     * Created in initAdapter; other methods reach it through safe calls.
     */
    var mAdapter: MyAlbumAdapter? = null

    /**
     * Amount entered in the amount dialog for option 1; upload copies it onto image requests, and
     * addPics resets it to null.
     */
    var price: String?=null
    /**
     * Choice from the image permission dialog (0 by default, 1 or 2); upload copies it onto image
     * requests only.
     */
    var viewType = 0

    /**
     * Kept in the companion object, so the selection is shared by every instance and outlives the
     * activity; it is cleared after a view-type update succeeds and on result 300 for request 100.
     */
    companion object{
        var mSubList = ArrayList<UserMediaResp>()
    }
    /**
     * Initial backing list for the adapter; later loads replace the adapter data through setData.
     */
    private var mList = arrayListOf<UserMediaResp>()

    /**
     * Edit mode flag that drives the right-hand title text and the adapter's cancel state.
     */
    private var isEdit = false

    /**
     * Media returned by the last picker result; its size is compared with uploadMap to decide
     * whether the whole batch uploaded.
     */
    var select = ArrayList<Media>()

    /**
     * Paging values sent with every list request.
     */
    var page = 1

    var size = 20

    /**
     * Maps each local file path to its uploaded URL; the keys also decide the media type in
     * upload, and a repeated path keeps only one entry.
     */
    var uploadMap = HashMap<String, String>()

    /**
     * initView starts the first load before initAdapter runs, and onSuccess reaches the adapter
     * only through mAdapter?.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        initView()

        initAdapter()

        initListener()
    }

    fun initAdapter() {

        mAdapter = MyAlbumAdapter(this, mList)

        mAdapter?.addListener = (object : MyAlbumAdapter.AddListener {
            override fun add() {
                addPics()
            }
        })

        album_rcy.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        album_rcy.addItemDecoration(GridDividerItemDecoration(5, 5, -1))

        album_rcy.adapter = mAdapter

        // Dragging is handled by ItemDragCallback, which works directly on the adapter.
        val callback= ItemDragCallback(mAdapter!!)
        val itemTouchHelper= ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(album_rcy)
    }

    private fun addPics() {
        // Resets the previous choice so an earlier amount or view type cannot carry over into this
        // batch.
        viewType = 0
        price = null
        PopupwindowUtils.chooseTypePopup(album_layout,this, object : ChooseTypeListener {
            override fun onImageChoose() {
                selectImagePermission()
            }

            override fun onVideoChoose() {
                // Video skips the permission dialog and opens the picker in mode 102.
                goSelect(102)
            }
        })
    }

    private fun isMale(): Boolean {
        // A sex value of 1 counts as male here; showRechargeTipDialog separately treats 2 as the
        // liveness path.
        return CacheManager.cacheInstance.userVoResp.sex== 1
    }

    fun initListener() {
        album_cancel_ll.setOnClickListener(this)
    }

    /**
     * With a selection, the UI toggles out of edit mode at once and the delete request follows;
     * the list reloads only on success, and an empty selection just shows a hint.
     */
    private fun deleteMedia() {

        if(mSubList.size>0){
            val list = ArrayList<String>()
            for (data in mSubList) {
                // Every selected item is expected to have an id at this point.
                list.add(data.id!!)
            }
            isEdit = !isEdit

            updateCancelView()

            mAdapter?.isCancel = isEdit

            mAdapter?.notifyDataSetChanged()

            onPost("media/user/delete", list)

        }else{
            showToast(getString(R.string.album_delete_hint))
        }
    }

    fun initView() {
        // Configures the uploader with the cached token; a token error with code E800000 logs the
        // user out and opens the login screen.
        OssHanlderFactory.updateParam(applicationContext, "https://api.app.example//media/oss/token", HashMap(),
            mapOf("token" to CacheManager.cacheInstance.token),
            object : OssHanlderFactory.OnErrorListener {
                override fun onError(code: String, msg: String?) {
                    if(code== "E800000"){
                        CacheManager.cacheInstance.logout()
                        startActivity(Intent(this@MyAlbumActivity, LoginAndRegisterActivity::class.java))
                    }
                }
            })

        title_view.text = getString(R.string.mine_album)
        // The loading state stays until the list request succeeds or onError switches to the
        // network error view.
        loadingHelper.showLoading()
        getMedia()
        updateCancelView()
    }

    private fun getMedia() {
        onPost("media/user/my", mapOf("page" to page, "size" to size))
    }

    /**
     * 拍照、相册图片和视频
     */
    internal fun goSelect(type: Int) {

        // type is the picker mode, 100 for images and 102 for video as called in this class.
        OssUploadFile.getOss(this)

        val intent = Intent(this, PickerActivity::class.java)
        intent.putExtra("select_mode", type)
        intent.putExtra("max_select_size", 188743680L)

        // Caps the pick count at 20 minus the items already shown; for example, 7 items leave 13,
        // and an empty album allows 20.
        val shownCount = mAdapter?.data?.size ?: 0
        intent.putExtra("max_select_count", if (shownCount != 0) 20 - shownCount else 20)

        // Request code 200 sends the result to handleDataFromChoosePhotos.
        startActivityForResult(intent, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            handleDataFromChoosePhotos(resultCode, data)
        }else if(requestCode == 100 && resultCode == 300){
            mSubList.clear()
            getMedia()
        }
    }

    private fun handleDataFromChoosePhotos(resultCode: Int, data: Intent?) {

        // Acts only on the picker's result code PickerActivity.RESULT_CODE with data, and clears
        // earlier URLs so a previous batch cannot satisfy the size check.
        if (data != null && resultCode == PickerActivity.RESULT_CODE) {
            uploadMap.clear()
            select = data.getParcelableArrayListExtra("select_result")!!
            val pathArray = Array(select.size) { "" }

            for (i in select.indices) {
                pathArray[i] = select[i].path
            }

            if (select.isNotEmpty()) {
                showLoading()
                // Uploads run per file; a failure shows a toast with the path, and onComplete
                // registers the batch only when every picked file got a URL (for example, 3 picked
                // and 2 uploaded means nothing is posted).
                OssHanlderFactory.put(pathArray, object : OnUploadListener {
                    override fun onUploadSuccess(filepath: String, url: String) {
                        uploadMap[filepath] = url
                    }

                    override fun onUploadFail(filepath: String, e: Exception) {
                        dismissLoading()
                        showToast(resources.getString(R.string.file_upload_failed_)
                                + filepath + " " + e.message)
                    }

                    override fun onComplete() {
                        dismissLoading()
                        if(uploadMap.size==select.size){
                            upload()
                        }
                    }
                })
            }
        }

    }

    /**
     * Builds one request per uploaded file; a path whose upper-cased form contains an image
     * extension becomes media type 0, so /sdcard/a.jpg contains .JPG, and everything else becomes
     * 1.
     */
    private fun upload() {
        val list = ArrayList<UserMediaReq>()
        for (entry in uploadMap.entries) {
            val req = UserMediaReq()
            req.mediaUrl = entry.value
            val key = entry.key.toUpperCase(Locale.ROOT)
            if(key.contains(".JPG") || key.contains(".JPEG") || key.contains(".PNG") || key.contains(".BMP") || key.contains(".GIF")){
                req.mediaType = "0"

                if(viewType == 2){
                    req.viewType = 2
                }else if(viewType == 1){
                    req.viewType = 1
                    req.amount = price
                }
            }else{
                req.mediaType = "1"
            }
            list.add(req)
        }

        // The list is discarded with a toast when the uploader has no parameter URL.
        if(OssHanlderFactory.getOssParamUrl.isNullOrBlank()){
            showToast(getString(R.string.album_upload_fail))
            return
        }

        onPost("media/user/upload", list)
    }

    /**
     * Replies are matched on the exact path strings passed to onPost, including the leading slash
     * of the view-type update.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/user/my" -> {
                // The reply is cast to the response list and replaces the adapter data wholesale.
                val list = any as List<UserMediaResp>
                mAdapter?.picList?.clear()
                mAdapter?.data = list as ArrayList<UserMediaResp>
                mAdapter?.notifyDataSetChanged()
            }
            "media/user/delete" -> {
                mSubList.clear()
                getMedia()
            }
            "media/user/upload" -> {
                showToast(getString(R.string.album_upload_hint))
                getMedia()
            }
            "/media/user/updateViewType" -> {
                // After re-pricing, selection and edit mode are cleared before the reload, so
                // stale items do not stay selected.
                mSubList.clear()
                isEdit = false

                updateCancelView()

                mAdapter?.isCancel = isEdit

                mAdapter?.notifyDataSetChanged()

                getMedia()
            }
        }
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Only a failed list load changes this screen; other failures are left to the base class.
        when (url) {
            "media/user/my" -> {
                loadingHelper.showNetWorkError()
            }
        }
    }

    /**
     * Sets the right-hand title text: album_next while editing, album_set_red otherwise; the delete
     * bar shows only while editing.
     */
    private fun updateCancelView() {
        album_cancel_ll.visibility = if (isEdit) View.VISIBLE else View.GONE
        album_line.visibility = album_cancel_ll.visibility
        if (isEdit)
        {
            right.text = getString(R.string.album_next)
        } else {
            right.text = getString(R.string.album_set_red)
        }
    }

    /**
     * Outside edit mode the right button passes the VIP or verification gate into edit mode; in
     * edit mode it re-prices the selection.
     */
    override fun onClickRight() {
        if (isEdit) showAmountDialog() else showRechargeTipDialog()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id){
            // The cancel bar is the only click handled here, and it starts deletion.
            com.fensavio.app.R.id.album_cancel_ll->{
                deleteMedia()
            }
        }
    }

    private fun selectImagePermission(){
        DialogFactory.showImagePermissionDialog(this, object : DialogFactory.OnPermissionListener{
            override fun onPermissionSelect(permission: Int) {
                // Option 0 opens the picker directly, option 1 asks for an amount first and stores
                // it in price, and option 2 marks viewType 2; the amount dialog is shown only if
                // the factory returns one.
                when (permission) {
                    0 -> {
                        goSelect(100)
                    }
                    1 -> {
                        viewType = 1
                        DialogFactory.showSetRedAmountDialog(this@MyAlbumActivity) {
                            price = it
                            goSelect(100)
                        }
                            ?.show()
                    }
                    2 -> {
                        viewType = 2
                        goSelect(100)
                    }
                }
            }
        })
    }

    private fun showRechargeTipDialog() {
        // Male users with VIP 1, or other users with real 1, enter edit mode directly; everyone
        // else gets the identify dialog.
        if (isMale()) {
            if (CacheManager.cacheInstance.vip==1) {
                updateEdit()
                return
            }
        } else {
            if (CacheManager.cacheInstance.userVoResp.real == 1) {
                updateEdit()
                return
            }
        }

        DialogFactory.getAlbumIdentifyDialog(this, object : DialogFactory.OnConfirmClickListener{
            override fun onClick() {
                // On confirm, sex 2 opens liveness verification and any other value opens the VIP
                // center for a result.
                if (CacheManager.cacheInstance.userVoResp.sex== 2) {
                    val intent = Intent(this@MyAlbumActivity, UserLivenessActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@MyAlbumActivity, VipCenterActivity::class.java)
                    startActivityForResult(intent, IntentConstants.ActivityRequestCode.VipCenterActivity)
                }
            }
        }).show()
    }


    /**
     * Needs a non-empty selection, then asks for an amount and posts it through updateViewType.
     */
    private fun showAmountDialog() {
        if(mSubList.isEmpty()){
            showToast(R.string.album_no_select_pic_tip)
            return
        }

        DialogFactory.showSetRedAmountDialog(this) {
            updateViewType(it)
        }
            ?.show()
    }

    /**
     * Always turns edit mode on, whereas deleteMedia toggles it.
     */
    private fun updateEdit(){
        isEdit = true

        updateCancelView()

        mAdapter?.isCancel = isEdit

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Sends view type "1" with the amount for every selected id, and items with a null id are
     * skipped.
     */
    private fun updateViewType(amount: String){
        val req = MwUserMediaViewBoReq()
        req.amount = amount
        req.viewType = "1"
        val list = ArrayList<String>()
        for (data in mSubList) {
            if(data.id!=null){
                list.add(data.id!!)
            }
        }
        req.mediaIds = list
        onPost("/media/user/updateViewType", req)
    }
}
