/*
 * Shows the signed-in user's own profile page: it loads profile, album and wallet data, fills in
 * labels, verification rows and VIP text, and routes each row tap to another screen or action.
 * Loading starts from onStart, onHiddenChanged and onReload through loadData. Each reply comes
 * back in onSuccess keyed by its URL, which updates views and sometimes sends a follow-up request:
 * a privacy change reloads the profile, and a delete or upload reloads the album. Album uploads
 * run picker → handleDataFromChoosePhotos → OssHanlderFactory.put → upload → "media/user/upload",
 * and avatar changes run through onPickResponse and updateUserInfo. The shared fields viewType and
 * price are set before the picker opens and read later in upload, and reloadOnShow stops a reload
 * while the gallery is open for an avatar.
 */
package com.quatavio.game.yuewan.home.page4

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.entity.Media
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valvovik.lib.ali_oss.OnUploadListener
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.user.AlbumPhotoAdapter
import com.quatavio.game.yuewan.adapter.user.AlbumPhotoEventListener
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.home.page5.HomePage5Fragment
import com.quatavio.game.yuewan.http.req.UserInfoReq
import com.quatavio.game.yuewan.http.req.UserMediaReq
import com.quatavio.game.yuewan.http.resp.UserMediaResp
import com.quatavio.game.yuewan.http.resp.UserPrivateResp
import com.quatavio.game.yuewan.http.resp.UserVoResp
import com.quatavio.game.yuewan.http.resp.UserWalletResp
import com.quatavio.game.yuewan.module.broadcast.UserBroadcastActivity
import com.quatavio.game.yuewan.module.setting.AboutMoWanActivity
import com.quatavio.game.yuewan.module.setting.BlackListActivity
import com.quatavio.game.yuewan.module.setting.SettingsActivity
import com.quatavio.game.yuewan.module.user.AuthenticationActivity
import com.quatavio.game.yuewan.module.user.CashMoneyActivity
import com.quatavio.game.yuewan.module.user.EditPersonalInfoActivity
import com.quatavio.game.yuewan.module.user.MyAlbumActivity
import com.quatavio.game.yuewan.module.user.MyAttentionActivity
import com.quatavio.game.yuewan.module.user.PreviewPhoneViewActivity
import com.quatavio.game.yuewan.module.user.UserLivenessActivity
import com.quatavio.game.yuewan.module.user.VipCenterActivity
import com.quatavio.game.yuewan.module.video.ContactCustomerActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.ChooseTypeListener
import com.quatavio.game.yuewan.util.OssUploadFile
import com.quatavio.game.yuewan.util.PermissionHelper
import com.quatavio.game.yuewan.util.PermissionUtil
import com.quatavio.game.yuewan.util.PopupwindowUtils
import com.quatavio.game.yuewan.util.UpdateUtil
import com.quatavio.game.yuewan.util.Utils
import com.quatavio.game.yuewan.widget.TitleView
import com.quatavio.game.yuewan.widget.dialog.DeleteTipDialog
import com.quatavio.game.yuewan.widget.dialog.DeleteTipEventListener
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import com.quatavio.game.yuewan.widget.dialog.MyCommentsDialog
import com.quatavio.game.yuewan.widget.divider.GridDividerItemDecoration
import com.quatavio.game.yuewan.widget.pop.SelectPicPopHelper
import com.quatavio.game.yuewan.widget.pop.CHOOSE_PICTURE

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_home_page4.*

import java.util.Locale

/**
 * Bundle keys for the two string arguments that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomePage4Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomePage4Fragment : HttpFragment(), SelectPicPopHelper.IPickPhotoListener {

    /**
     * Copied from the arguments Bundle in onCreate; they stay null when the fragment is created
     * without arguments.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Holds the most recent delete confirmation dialog; each delete tap replaces it with a new
     * one.
     */
    internal var dialog: DeleteTipDialog? = null
    private var adapter: AlbumPhotoAdapter? = null
    private var popHelper: SelectPicPopHelper? = null

    /**
     * Last wallet reply, handed to CashMoneyActivity as an extra; it stays null until
     * findUserWallet succeeds.
     */
    private var walletResp: UserWalletResp? = null
    /**
     * Last profile reply, set in setUserView. The real-person row and the "show_user_tag" event do
     * nothing while it is null.
     */
    private var userVoResp: UserVoResp? = null
    /**
     * Request body for /user/updateUserInfo; only its avatar field is set here.
     */
    private var userInfo = UserInfoReq()
    /**
     * URL of the most recent avatar upload. onUploadSuccess writes it, and onComplete and
     * updateUserInfo read it.
     */
    var picUrl = ""
    /**
     * Set to false by takePhoto and back to true by onActivityResult; loadData runs its requests
     * only while it is true.
     */
    private var reloadOnShow = true
    /**
     * Audit status copied from the profile, passed to AuthenticationActivity under "AUDIT_STATUS".
     */
    private var auditStatus: String? = null

    /**
     * Red-packet amount from the amount dialog. upload sends it only for images when viewType is
     * 1, and addPics resets it to null.
     */
    var price: String? = null
    var viewType: Int = 0  //0普通 1红包 2阅后即焚
    /**
     * Maps each local file path in the current batch to its uploaded URL. It is cleared at the
     * start of each picker result, and its size is compared with the selection count to tell
     * whether every file uploaded.
     */
    val uploadMap = HashMap<String, String>()

    override fun getContentViewID(): Int = R.layout.fragment_home_page4

    override fun hasScrollView(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper gets this fragment as host and as pick listener: onActivityResult forwards
        // results to it, and it calls back onPickResponse.
        popHelper = SelectPicPopHelper(activity, this, this)
        initView()
        listener()

    }

    private fun listener() {
        account_league_tv.setOnClickListener(this)
        account_vip.setOnClickListener(this)
        account_woodpile_tv.setOnClickListener(this)
        account_broadcast_tv.setOnClickListener(this)
        account_blacklist_tv.setOnClickListener(this)
        account_customer_tv.setOnClickListener(this)
        account_setting_tv.setOnClickListener(this)
        account_avatar_civ.setOnClickListener(this)
        invite_copy_tv.setOnClickListener(this)
        account_share.setOnClickListener(this)
        ll_user_wallet.setOnClickListener(this)
        ll_user_profile.setOnClickListener(this)
        ll_like.setOnClickListener(this)
        account_version.setOnClickListener(this)
        ll_album_empty.setOnClickListener(this)
        account_album_tv.setOnClickListener(this)
        // Opens the tags dialog when the "show_user_tag" event arrives, but only once a profile
        // with non-null tags has loaded; otherwise the event is ignored.
        mRxManager.on("show_user_tag", Consumer<String> {
            userVoResp?.tags?.let {
                val dialog = MyCommentsDialog(requireActivity())
                dialog.setData(it)
                dialog.show()
            }
        })
    }

    fun initView() {
        account_version.setRightDrawable(false)
        account_album_tv.setRightDrawable(false)
        account_version.subTitleText?.setText(AppUtils.getAppVersionName())
        account_customer_tv.setRightDrawable(false)
        account_share.titleText?.setText(getString(R.string.mine_share, AppUtils.getAppName()))
        // Four-column grid with 10 by 10 white dividers. onSuccess fills it with at most 8 album
        // items.
        rv_album.layoutManager = GridLayoutManager(activity, 4)
        adapter = AlbumPhotoAdapter()
        rv_album.adapter = adapter
        rv_album.addItemDecoration(GridDividerItemDecoration(10, 10, Color.WHITE))
        adapter?.listener = (object : AlbumPhotoEventListener {
            // Left empty: adding media goes through ll_album_empty and account_album_tv, which
            // call addPics.
            override fun add() {
            }

            override fun check(adapter: AlbumPhotoAdapter, position: Int) {
                val list = ArrayList<Media>()
                adapter.data.forEach {
                    // ITEM_TYPE_ADD entries are not media and are left out of the preview list.
                    if (it.itemType == AlbumPhotoAdapter.ITEM_TYPE_ADD)
                        return@forEach
                    // A missing id becomes -1. toInt throws if the id is present but not numeric.
                    val id = if (!TextUtils.isEmpty(it.id)) it.id!!.toInt() else -1
                    // mediaType "1" 为视频
                    val type = if (it.mediaType == "1") 3 else 2
                    // Each entry becomes a Media for the previewer. Null amount, viewType and
                    // viewStatus default to 0.
                    val media = Media(it.mediaUrl, type, id)
                    media.amount = it.amount ?: 0.0
                    media.viewType = it.viewType ?: 0
                    media.viewStatus = it.viewStatus ?: 0
                    list.add(media)
                }
                // The full-screen preview opens whenever there are entries; otherwise the album
                // page is opened.
                if (list.isNotEmpty()) {
                    val intent = Intent(
                        context,
                        PreviewPhoneViewActivity::class.java
                    )
                    intent.putExtra("pre_raw_List", list)
                    // position indexes the adapter data. It matches the filtered list only when no
                    // ITEM_TYPE_ADD entries come before it.
                    intent.putExtra("media", list[position])
                    intent.putExtra("album_type", "1001")
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, MyAlbumActivity::class.java))
                }
            }

            override fun delete(item: UserMediaResp) {
                // A new dialog is built for each tap. Confirming posts the single id as a
                // one-element list, and onSuccess for "media/user/delete" then reloads the album.
                dialog = DeleteTipDialog(requireActivity())
                dialog?.listener = (object : DeleteTipEventListener {
                    override fun confirm() {
                        val list = ArrayList<String>()
                        list.add("${item.id}")
                        onPost("media/user/delete", list)
                    }
                })
                dialog?.show()
            }

            override fun more() {
                startActivity(Intent(activity, MyAlbumActivity::class.java))
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ll_album_empty -> {
                addPics()
            }
            R.id.account_vip -> {
                startActivity(Intent(activity, VipCenterActivity::class.java))
            }
            R.id.account_league_tv -> {
                //跳转实名认证界面
                val user = userVoResp ?: return
                // For users who are not real-person verified, camera and storage permissions are
                // requested first. If all are granted, the liveness screen opens; otherwise the
                // missing-permission dialog is shown.
                if (user.real != 1) {
                    val rxPermission = RxPermissions(requireActivity())
                    rxPermission
                        .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe { granted ->
                            if (granted) {
                                startActivity(
                                    Intent(
                                        context,
                                        UserLivenessActivity::class.java
                                    )
                                )
                            } else {
                                PermissionUtil.showMissingPermissionDialog(requireActivity())
                            }
                        }
                } else {
                    // A verified user is sent to AuthenticationActivity only when sex is 2,
                    // goddess is not 1 and auditStatus is not "4"; for every other verified user
                    // the tap does nothing.
                    if (user.sex == 2 && user.goddess != 1 && user.auditStatus != "4") {
                        startActivity(
                            Intent(
                                activity,
                                AuthenticationActivity::class.java
                            ).putExtra("AUDIT_STATUS", auditStatus)
                        )
                    }
                }
            }
            R.id.ll_user_wallet -> {
                // walletResp may still be null here if the wallet request has not answered.
                startActivity(
                    Intent(
                        activity,
                        CashMoneyActivity::class.java
                    ).putExtra("walletResp", walletResp)
                )
            }
            R.id.account_woodpile_tv -> showAlbumSetting()
            // Opens this user's broadcast list. FLAG_ACTIVITY_CLEAR_TOP brings an existing
            // instance forward and clears the activities above it.
            R.id.account_broadcast_tv -> {
                startActivity(
                    Intent(context, UserBroadcastActivity::class.java)
                        .putExtra(
                            UserBroadcastActivity.KEY_USER_ID,
                            userVoResp?.id
                        )
                        .putExtra(UserBroadcastActivity.KEY_FROM, HomePage5Fragment.FROM_USER_CENTER)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )

            }
            R.id.account_blacklist_tv -> startActivity(
                Intent(
                    activity,
                    BlackListActivity::class.java
                )
            )
            R.id.account_customer_tv -> startActivity(
                Intent(
                    activity,
                    ContactCustomerActivity::class.java
                )
            )
            R.id.account_setting_tv -> startActivity(
                Intent(
                    activity,
                    SettingsActivity::class.java
                )
            )
            R.id.account_avatar_civ -> {
                // The OSS setup call runs before the gallery opens, as it also does in goSelect
                // and loadData, so the picked avatar can be uploaded in onPickResponse.
                OssUploadFile.getOss(requireActivity())
                takePhoto()
            }
            R.id.invite_copy_tv -> {
                // Reads the invite code from the cache rather than userVoResp. Nothing is copied
                // and no toast is shown when the code is empty.
                if (!TextUtils.isEmpty(CacheManager.cacheInstance.userVoResp.inviteCode)) {
                    Utils.copyClipboard(CacheManager.cacheInstance.userVoResp.inviteCode!!)
                    showToast(R.string.copy_success_tips)
                }
            }
            R.id.account_share -> shareApp()
            R.id.ll_user_profile -> {
                val intent = Intent(requireContext(), EditPersonalInfoActivity::class.java)
                intent.putExtra("IMPROVE_DATA", "")
                startActivity(intent)
            }
            R.id.ll_like -> {
                startActivity(Intent(activity, MyAttentionActivity::class.java))
            }
            R.id.account_version -> {
                startActivity(Intent(context, AboutMoWanActivity::class.java))
            }
            R.id.account_album_tv -> addPics()
        }
    }

    private fun shareApp() {
        // Glide preloads the logo as a 60×60 bitmap, and the share dialog is built only inside
        // onResourceReady with that bitmap. If the load fails, onLoadFailed returns true and no
        // dialog appears.
        Glide.with(this).asBitmap().addListener(object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                val shareModel = ShareModel(
                    1,
                    getString(R.string.mo_wan),
                    getString(R.string.mine_share_content),
                    resource,
                    "https://share.app.example/#/SharePage",
                    ""
                )
                val dialog: Dialog = DialogFactory.getShareDialog(
                    requireContext(),
                    true,
                    false,
                    false,
                    false,
                    shareModel,
                    null,
                    null,
                    null
                )
                // Showing is wrapped so an exception from show() is printed rather than thrown out
                // of the Glide callback.
                try {
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returning true tells Glide the listener handled the result, so no target is
                // notified.
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                return true
            }
        }).load("https://cdn.app.example/source/logo.png").preload(60, 60)
    }

    private fun takePhoto() {
        // Turning reloadOnShow off keeps the page from reloading when the gallery returns.
        // onActivityResult turns it back on for later starts.
        reloadOnShow = false
        //跳转相册
        val backIntent =
            Intent(Intent.ACTION_PICK)
        backIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The result comes back under CHOOSE_PICTURE, and onActivityResult forwards it to
        // popHelper, which then calls onPickResponse.
        startActivityForResult(backIntent, CHOOSE_PICTURE)
    }

    /**
     * Inflates a full-screen popup, shown at the bottom of personal_info, whose three options send
     * albumType "0", "1" and "2". setUserView maps those same values to the open, pay-to-view and
     * ask-first subtitles.
     */
    private fun showAlbumSetting() {
        // 创建弹窗
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.pop_select_album, null)
        // 创建 PopupWindow 对象
        val popupWindow =
            PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        contentView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.first_tv).setOnClickListener {
            popupWindow.dismiss()
            updatePrivate("0")
        }
        contentView.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            popupWindow.dismiss()
            updatePrivate("1")
        }
        contentView.findViewById<TextView>(R.id.third_tv).setOnClickListener {
            popupWindow.dismiss()
            updatePrivate("2")
        }
        popupWindow.showAtLocation(personal_info, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Only albumType is set on the request. On success, onSuccess reloads the profile so the album
     * subtitle updates.
     */
    private fun updatePrivate(photoPrivate: String) {
        val userPrivateResp = UserPrivateResp()
        userPrivateResp.albumType = photoPrivate
        onPost("user/private/setting/update", userPrivateResp)
    }

    /**
     * Uploads the picked file by its path. onUploadSuccess stores the URL in picUrl, and
     * onComplete shows a hint, loads picUrl into the avatar view and saves it through
     * updateUserInfo.
     */
    override fun onPickResponse(uri: Uri) {
        //上传相关逻辑,上传文件至阿里云
        OssHanlderFactory
            .put(arrayOf(uri.path), object : OnUploadListener {
                override fun onComplete() {
                    showToast(getString(R.string.album_upload_hint))
                    val options = RequestOptions.placeholderOf(R.drawable.pic_mowan_b)
                        .error(R.drawable.pic_mowan_b)
                    Glide.with(requireActivity()).load(picUrl).apply(options)
                        .into(account_avatar_civ)
                    //更新用户头像
                    updateUserInfo()
                }

                override fun onUploadSuccess(filepath: String, url: String) {
                    this@HomePage4Fragment.picUrl = url
                }

                override fun onUploadFail(filepath: String, e: Exception) {
                    dismissLoading()
                    showToast(resources.getString(R.string.file_upload_failed_) + filepath + " " + e.message)
                }
            })
    }

    /**
     * Does nothing while picUrl is empty. Otherwise the new avatar is written into the request
     * body and into the cached user, then posted to /user/updateUserInfo.
     */
    private fun updateUserInfo() {
        if (!TextUtils.isEmpty(picUrl)) {
            userInfo.avatar = picUrl
            val cachedUser = CacheManager.cacheInstance.userVoResp
            cachedUser.avatar = picUrl
            CacheManager.cacheInstance.userVoResp = cachedUser
            onPost("/user/updateUserInfo", userInfo, false)
        }
    }

    /**
     * type is 100 for images and 102 for video, as passed by the callers. The size cap is 1024 ×
     * 1024 × 180 = 188,743,680 bytes. The count cap is 20 minus the current album cells; for
     * example, 8 cells shown gives 20 − 8 = 12, and an empty album gives 20. The result returns
     * under request code 200.
     */
    private fun goSelect(type: Int) {
        OssUploadFile.getOss(requireActivity())
        val intent = Intent(requireContext(), PickerActivity::class.java)
        intent.putExtra("select_mode", type)
        //文件大小
        intent.putExtra("max_select_size", 1024 * 1024 * 180L)
        val count = adapter?.data?.size ?: 0
        val size = if (count != 0) 20 - count else 20
        intent.putExtra("max_select_count", size)
        startActivityForResult(intent, 200)
    }

    /**
     * Reloads every time the fragment starts, unless reloadOnShow has been turned off by
     * takePhoto.
     */
    override fun onStart() {
        super.onStart()
        loadData()
    }

    /**
     * A fragment switched with show/hide does not go through onStart again, so showing it also
     * triggers a reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    /**
     * 加载资料、相册和钱包；从头像选择页返回时跳过
     */
    private fun loadData() {
        // reloadOnShow is false while the avatar picker is open, so returning from it does not reload
        // the page. onActivityResult sets it back to true.
        if (reloadOnShow) {
            profile()
            album()
            findUserWallet()
            // The OSS setup call runs here on every load as well as before each pick.
            OssUploadFile.getOss(requireActivity())
        }
    }

    private fun profile() {
        onForm("user/profile", false)
    }

    private fun album() {
        // Asks for the first page of 20 items; only 8 of them are displayed.
        onPost("media/user/my", mapOf("page" to 1, "size" to 20), false)
    }

    private fun findUserWallet() {
        // Posts an empty map as the body.
        onPost("/pay/userWallet/findUserWallet", HashMap<String, Any>())
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/profile" -> {
                // The content view replaces the loading or error view only when the profile
                // succeeds.
                loadingHelper.showContent()
                any as UserVoResp
                CacheManager.cacheInstance.userVoResp = any
                setUserView(any)
            }
            "user/private/setting/update" -> {
                profile()
            }
            "media/user/delete" -> {
                album()
            }
            "media/user/my" -> {
                // Only the first 8 items are shown, each marked as ITEM_TYPE_COMMON. Any extra
                // items are summarised on the last cell; for example, 11 items show 8 cells and
                // "+3".
                any as List<UserMediaResp>
                // The empty placeholder and the grid are toggled so exactly one of them is
                // visible.
                if (any.isEmpty()) {
                    ll_album_empty.visibility = View.VISIBLE
                    rv_album.visibility = View.GONE
                } else {
                    ll_album_empty.visibility = View.GONE
                    rv_album.visibility = View.VISIBLE
                }
                var index = 0
                val temp = ArrayList<UserMediaResp>()
                for (item in any) {
                    item.itemType = AlbumPhotoAdapter.ITEM_TYPE_COMMON
                    temp.add(item)
                    index++
                    if (index == 8)
                        break
                }
                if (any.size > 8) {
                    adapter?.lastText = "+" + (any.size - 8)
                } else {
                    adapter?.lastText = ""
                }
                adapter?.setNewData(temp)
            }
            "/pay/userWallet/findUserWallet" -> {
                walletResp = any as UserWalletResp
                // A non-empty vipFlag is cached as an Int, and toInt throws if it is not numeric.
                // A flag of 1 shows the remaining days, defaulting to "0"; any other value, or an
                // empty flag, shows the non-member text.
                if (!TextUtils.isEmpty(walletResp?.vipFlag)) {
                    CacheManager.cacheInstance.vip = walletResp?.vipFlag!!.toInt()
                    if ((walletResp?.vipFlag).toString().toInt() == 1) {
                        // The formatted string is parsed with Html.fromHtml, so markup in the
                        // resource is rendered.
                        requireView().findViewById<TitleView>(R.id.account_vip).subTitleText?.text =
                            Html.fromHtml(
                                getString(
                                    R.string.mine_member_surplus,
                                    walletResp?.surplusDays ?: "0"
                                )
                            )
                    } else {
                        requireView().findViewById<TitleView>(R.id.account_vip).subTitleText?.text =
                            getString(R.string.mine_member_01)
                    }
                } else {
                    requireView().findViewById<TitleView>(R.id.account_vip).subTitleText?.text =
                        getString(R.string.mine_member_01)
                }
            }
            "media/user/upload" -> {
                // The upload succeeded, so the album is fetched again to show the new items.
                showToast(getString(R.string.album_upload_hint))
                album()
            }
        }
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Any failed request, including wallet, delete or upload, switches the page to the network
        // error view.
        loadingHelper.showNetWorkError()
    }

    /**
     * Retrying from the error view reruns every load through loadData, and the same reloadOnShow
     * check applies.
     */
    override fun onReload() {
        super.onReload()
        loadData()
    }

    private fun setUserView(user: UserVoResp) {
        userVoResp = user
        // Posts the whole user on "change_mine_title" before filling in the labels.
        mRxManager.post("change_mine_title", user)
        if (TextUtils.isEmpty(user.provinceName)) {
            account_lab_01.visibility = View.GONE
        } else {
            account_lab_01.visibility = View.VISIBLE
            account_lab_01.text = user.provinceName
        }
        if (user.sex == 1) {
            tv_album_tip.text = getString(R.string.upload_tip_male)
        } else {
            tv_album_tip.text = getString(R.string.upload_tip_female)

        }
        // Chooses the second label by age and constellation. An age of 25 with no constellation
        // shows "25岁", and with one shows "25岁·" plus the constellation. An age of 0 or below
        // shows only the constellation, or hides the label if that is empty too.
        if (user.age <= 0) {
            if (TextUtils.isEmpty(user.constellation)) {
                account_lab_02.visibility = View.GONE
            } else {
                account_lab_02.visibility = View.VISIBLE
                account_lab_02.text = user.constellation
            }
        } else {
            if (TextUtils.isEmpty(user.constellation)) {
                account_lab_02.visibility = View.VISIBLE
                account_lab_02.text = "${user.age}岁"
            } else {
                account_lab_02.visibility = View.VISIBLE
                account_lab_02.text = "${user.age}岁·${user.constellation}"
            }
        }
        if (TextUtils.isEmpty(user.job)) {
            account_lab_03.visibility = View.GONE
        } else {
            account_lab_03.visibility = View.VISIBLE
            account_lab_03.text = user.job
        }
        // The label row is hidden only when all three labels are hidden.
        if (account_lab_01.visibility != View.GONE
            || account_lab_02.visibility != View.GONE
            || account_lab_03.visibility != View.GONE
        ) {
            ll_labs.visibility = View.VISIBLE
        } else {
            ll_labs.visibility = View.GONE
        }
        invite_code_tv.text = user.inviteCode
        auditStatus = user.auditStatus
        // 1.判断是否真人认证
        if (user.real != 1) {
            account_league_tv.subTitleText?.text = getString(R.string.ta_burned_pic_female_btn)
            account_league_tv.subTitleText?.setTextColor(resources.getColor(R.color.color_BBBBBB))
            // Unverified: the row shows a grey hint and stays visible, and both badges are hidden.
            showAuth(true)
            real_layout.visibility = View.GONE
            god_layout.visibility = View.GONE
        } else {
            //2.男显示真实
            if (user.sex == 1) {
                showAuth(false)
                real_layout.visibility = View.VISIBLE
                god_layout.visibility = View.GONE
            } else {
                //3.女神判断
                if (user.goddess == 1) {
                    showAuth(false)
                    real_layout.visibility = View.VISIBLE
                    god_layout.visibility = View.VISIBLE
                } else {
                    // With auditStatus "4", the status text is shown without the right arrow.
                    // onClick also skips AuthenticationActivity for this status.
                    if (user.auditStatus == "4") {
                        account_league_tv.subTitleText?.text =
                            getString(R.string.mine_auditStatus_04)
                        account_league_tv.setRightDrawable(false)
                        account_league_tv.subTitleText?.setTextColor(resources.getColor(R.color.color_333333))
                        showAuth(true)
                        real_layout.visibility = View.VISIBLE
                        god_layout.visibility = View.GONE
                    } else {
                        account_league_tv.subTitleText?.text =
                            getString(R.string.mine_god_auth_tips)
                        showAuth(true)
                        real_layout.visibility = View.VISIBLE
                        god_layout.visibility = View.GONE
                    }
                }
            }
            // Runs after every verified branch, so the subtitle colour is dark whichever branch
            // was taken.
            account_league_tv.subTitleText?.setTextColor(resources.getColor(R.color.color_333333))
        }
        // Sex 1 shows the VIP row and uses the woman placeholder. Any other value hides the VIP
        // row and uses the man placeholder.
        val options = if (user.sex == 1) {
            account_vip.visibility = View.VISIBLE
            account_vip.subTitleText?.setTextColor(resources.getColor(R.color.color_BBBBBB))
            RequestOptions.placeholderOf(R.drawable.ws_icon_woman)
                .error(R.drawable.ws_icon_woman)
        } else {
            account_vip.visibility = View.GONE
            RequestOptions.placeholderOf(R.drawable.ws_icon_man)
                .error(R.drawable.ws_icon_man)
        }
        // The query string asks the image service for a 200×200 filled thumbnail. It is appended
        // even when avatar is empty, in which case the placeholder or error image stays.
        Glide.with(requireActivity())
            .load(user.avatar + "?x-oss-process=image/resize,m_fill,h_200,w_200")
            .apply(options)
            .into(account_avatar_civ)
        // Any albumType other than 0, 1 or 2 leaves the subtitle as it was.
        when (user.albumType) {
            0 -> account_woodpile_tv.subTitleText?.text = getString(R.string.album_open)
            1 -> account_woodpile_tv.subTitleText?.text = getString(R.string.check_album_pay)
            2 -> account_woodpile_tv.subTitleText?.text = getString(R.string.look_before_ask)
        }

    }

    /**
     * true 显示未认证 false 显示已认证
     */
    private fun showAuth(show: Boolean) {
        if (show) {
            account_league_tv.visibility = View.VISIBLE
            account_league_line.visibility = View.VISIBLE
        } else {
            account_league_tv.visibility = View.GONE
            account_league_line.visibility = View.GONE
        }
    }

    private fun addPics() {
        // Resets the red-packet state so an earlier choice does not carry into this pick. Images
        // go through the permission-type dialog, and video goes straight to the picker with type
        // 102.
        viewType = 0
        price = null
        PopupwindowUtils.chooseTypePopup(personal_info, requireContext(), object :
            ChooseTypeListener {
            override fun onImageChoose() {
                selectImagePermission()
            }

            override fun onVideoChoose() {
                goSelect(102)
            }
        })
    }

    private fun selectImagePermission() {
        DialogFactory.showImagePermissionDialog(requireContext(), object :
            DialogFactory.OnPermissionListener {
            override fun onPermissionSelect(permissionValue: Int) {
                // The values match the viewType codes on the field: 0 is normal, 1 is a red packet
                // and 2 is burn-after-reading. For 1, the picker opens only after the amount
                // dialog returns a price; if that dialog is dismissed, nothing is picked.
                when (permissionValue) {
                    0 -> goSelect(100)
                    1 -> {
                        viewType = 1
                        val dialog = DialogFactory.showSetRedAmountDialog(requireContext()) { amount ->
                            price = amount
                            goSelect(100)
                        }
                        dialog.show()
                    }
                    2 -> {
                        viewType = 2
                        goSelect(100)
                    }
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result turns reloadOnShow back on before it is forwarded to popHelper, so
        // the next start reloads again.
        reloadOnShow = true
        popHelper?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            200 -> handleDataFromChoosePhotos(resultCode, data)
        }
    }

    private fun handleDataFromChoosePhotos(resultCode: Int, data: Intent?) {
        // 媒体选择器返回的结果码
        if (data != null && resultCode == PickerActivity.RESULT_CODE){
            uploadMap.clear()
            val selectList: ArrayList<Media>? = data.getParcelableArrayListExtra("select_result")
            selectList?.let {
                //选中文件路径
                val selectPaths = Array(it.size) { i -> it[i].path }

                val size = it.size
                //选择文件
                val selectList = it
                if (size > 0) {
                    showLoading()
                    //上传文件至阿里云
                    OssHanlderFactory
                        .put(selectPaths, object : OnUploadListener {
                            override fun onUploadSuccess(filepath: String, url: String) {
                                uploadMap[filepath] = url
                            }

                            override fun onUploadFail(filepath: String, e: Exception) {
                                dismissLoading()
                                showToast(resources.getString(R.string.file_upload_failed_) + filepath + " " + e.message)
                            }

                            override fun onComplete() {
                                dismissLoading()
                                // The media list is posted only if every file uploaded. For
                                // example, if 3 are selected and one fails, the map holds 2 ≠ 3,
                                // so nothing is posted and only the failure toast remains.
                                if (uploadMap.size == selectList.size) {
                                    upload(uploadMap)
                                }
                            }
                        })

                }
            }


        }
    }

    /**
     * Each entry is classed by its uppercased local path. For example, "/x/a.jpg" becomes
     * "/X/A.JPG", contains ".JPG" and is sent as image type "0"; a path with none of the listed
     * extensions is sent as "1". viewType and price are applied only to images, and contains
     * matches the extension anywhere in the path.
     */
    private fun upload(uploadMap: HashMap<String, String>) {
        val list = ArrayList<UserMediaReq>()
        uploadMap.forEach { (key, value) ->
            val req = UserMediaReq()
            req.mediaUrl = value
            val upcase = key.uppercase(Locale.ROOT)
            if (upcase.contains(".JPG") || upcase.contains(".JPEG") || upcase.contains(".PNG") || upcase.contains(
                    ".BMP"
                ) || upcase.contains(".GIF")
            ) {
                req.mediaType = "0"
                when (viewType) {
                    2 -> req.viewType = 2
                    1 -> {
                        req.viewType = 1
                        req.amount = price
                    }
                }
            } else {
                req.mediaType = "1"
            }
            list.add(req)
        }
        // If the OSS parameter URL is blank, the already uploaded URLs are not posted and a
        // failure toast is shown.
        if (OssHanlderFactory.getOssParamUrl.isNullOrBlank()) {
            showToast(getString(R.string.album_upload_fail))
            return
        }
        // The "media/user/upload" reply shows the hint and reloads the album in onSuccess.
        onPost("media/user/upload", list, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed on to UpdateUtil's helper only when one is set.
        val helper: PermissionHelper? = UpdateUtil.permissionHelper
        if (helper != null) {
            helper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomePage4Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomePage4Fragment().apply {
                // The arguments are stored in a Bundle so onCreate can read them back, including
                // after the system re-creates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
