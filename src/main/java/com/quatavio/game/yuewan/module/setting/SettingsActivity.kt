/*
 * Builds the settings screen: the phone, password, cache, agreement, about, account and logout
 * rows, plus a switch for the allowVideo privacy flag. onCreate fills the cache-size and phone
 * rows, wires the click listeners and requests the privacy setting. onStart then refreshes the
 * phone row from the cache. Every row click goes through onClick. Server replies come back in
 * onSuccess, keyed by the same path strings passed to onGet and onPost. The fetched
 * UserPrivateResp is kept in bean and drives the switch state.
 */
package com.quatavio.game.yuewan.module.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.UserPrivateResp
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.module.login.ThreeLoginActivity
import com.quatavio.game.yuewan.module.user.BindPhoneActivity
import com.quatavio.game.yuewan.module.user.RevisePwdActivity
import com.quatavio.game.yuewan.module.user.WoodpileActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.GlideCacheUtil
import com.quatavio.game.yuewan.util.Utils
import com.quatavio.game.yuewan.web.WebActivity
import com.quatavio.game.yuewan.widget.TitleView
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import kotlinx.android.synthetic.main.activity_settings.*

//设置
class SettingsActivity : HttpActivity() {

    // Last privacy setting fetched from the server. It stays null until the first get succeeds, so
    // until then any switch change counts as different and is posted.
    private var bean : UserPrivateResp? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initView()
        initListener()
    }

    // Runs after onCreate on every return to the screen, so this text replaces what setPhone
    // wrote. A non-empty userPhone wins over bindMoblie, and either one disables the row.
    override fun onStart() {
        super.onStart()
        if (!TextUtils.isEmpty(CacheManager.cacheInstance.userPhone)) {
            //手机号修改后更改显示
            setting_phone_tv.isEnabled = false
            setting_phone_tv.subTitleText?.text = CacheManager.cacheInstance.userPhone
        } else {
            //是否需要绑定
            if (!TextUtils.isEmpty(CacheManager.cacheInstance.bindMoblie)) {
                setting_phone_tv.isEnabled = false
                setting_phone_tv.subTitleText?.text = CacheManager.cacheInstance.bindMoblie
            }
        }
    }

    private fun initView() {
        getTitle_view().setText(getString(R.string.setting))
        var clearCacheTv = findViewById<TitleView>(R.id.setting_clear_cache_tv)
        // The size is computed once here and again only after a confirmed clear, so it can go
        // stale while the screen stays open.
        clearCacheTv.subTitleText?.text = GlideCacheUtil.getInstance.getCacheSize(mContext!!)

        setPhone()

        getPrivate()
    }

    private fun setPhone(){
        // The mobile number from the cached user profile is shown masked through Utils.hidePhone.
        // When it is empty, the row keeps its layout defaults.
        var mobile = CacheManager.cacheInstance.userVoResp.mobile
        if (!TextUtils.isEmpty(mobile)) {
            setting_phone_tv.subTitleText?.text = Utils.hidePhone(mobile!!)
            setting_phone_tv.setRightDrawable(false)
        }
    }

    fun initListener() {
        setting_phone_tv.setOnClickListener(this)
        setting_pwd_tv.setOnClickListener(this)
        setting_clear_cache_tv.setOnClickListener(this)
        setting_agreement_tv.setOnClickListener(this)
        setting_login_out_bt.setOnClickListener(this)
        setting_about_mo_wan_tv.setOnClickListener(this)
        account_woodpile_tv.setOnClickListener(this)
        private_agreement_tv.setOnClickListener(this)

        // setUserPrivateView also changes isChecked and so fires this listener. The comparison
        // with bean stops that change from posting again. Example: bean.allowVideo is "1" and the
        // user turns the switch off, so "0" differs from "1" and an update is posted. After the
        // refetch, bean holds "0", the switch is set to false, and "0" equals "0", so nothing is
        // posted.
        woodpile_authority_switch.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
               // A fresh object carries only allowVideo, so any other fields in the update request
               // keep their defaults.
               var userPrivateResp = UserPrivateResp()
                userPrivateResp.allowVideo = if(isChecked) "1" else "0"
                if (bean?.allowVideo != userPrivateResp.allowVideo){
                    updatePrivate(userPrivateResp)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // The bind screen opens only when the profile has no mobile. Its result returns under
            // request code 100, which onActivityResult checks.
            com.fensavio.app.R.id.setting_phone_tv -> if (TextUtils.isEmpty(CacheManager.cacheInstance.userVoResp.mobile)) startActivityForResult(Intent(this, BindPhoneActivity::class.java), 100)
            com.fensavio.app.R.id.setting_pwd_tv -> startActivity(Intent(this, RevisePwdActivity::class.java))
            com.fensavio.app.R.id.setting_clear_cache_tv -> {//清理缓存
                DialogFactory.showNormalDialog(this, null, getString(R.string.clear_cache),
                        object : DialogFactory.OnConfirmClickListener {
                            override fun onClick() {
                                // Recomputing the size straight after clearing shows the user what
                                // is left.
                                GlideCacheUtil.getInstance.clearAllCache(mContext!!)
                                setting_clear_cache_tv.subTitleText?.text = GlideCacheUtil.getInstance.getCacheSize(mContext!!)
                            }
                        }).show()
            }
            com.fensavio.app.R.id.setting_agreement_tv -> {
                var intent = Intent(this, WebActivity::class.java)
                intent.putExtra("name", getString(R.string.web_view_agreement_title))
                intent.putExtra("url", "https://share.example/#/userAgreement")
                startActivity(intent)
            }
            com.fensavio.app.R.id.setting_login_out_bt -> {//退出登录
                showLogoutDialog()
            }
            com.fensavio.app.R.id.setting_about_mo_wan_tv -> {//关于页
                startActivity(Intent(this@SettingsActivity, AboutMoWanActivity::class.java))
            }
            com.fensavio.app.R.id.account_woodpile_tv ->   {//账号管理
                startActivity(Intent(this@SettingsActivity, WoodpileActivity::class.java))
            }
            com.fensavio.app.R.id.private_agreement_tv ->{
                var intent = Intent(this, WebActivity::class.java)
                intent.putExtra("name", getString(R.string.agreement2_title))
                intent.putExtra("url", "https://share.example/#/privacyAgreement")
                startActivity(intent)
            }
        }
    }

    /**
     * 退出登录弹窗
     */
    private fun showLogoutDialog() {
        DialogFactory.showNormalDialog(this, null, getString(R.string.user_logout_tip),
                object : DialogFactory.OnConfirmClickListener {
                    override fun onClick() {
                        // The token is blanked before logout() and before the login screen starts,
                        // so nothing launched next finds the old token in the cache.
                        CacheManager.cacheInstance.token = ""
                        CacheManager.cacheInstance.logout()
                        startActivity(Intent(this@SettingsActivity, LoginAndRegisterActivity::class.java))
                        //退出qq登录
                        if (ThreeLoginActivity.mTencent != null) {
                            ThreeLoginActivity.mTencent!!.logout(this@SettingsActivity)
                        }

                        showToast(R.string.logout_success)
                        // Closing settings keeps the logged-out user from coming back to this
                        // screen with the back button.
                        finish()
                    }
                }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: 100 is the bind request sent from onClick, and 200 is the result
        // code this check expects from the bind screen. The phone row is then re-read from the
        // cached profile.
        if (requestCode == 100 && resultCode == 200) {
            setPhone()
        }
    }

    private fun getPrivate(){
        onGet("user/private/setting/get")
    }

    private fun setUserPrivateView(){
        // A null bean or any value other than "1" leaves the switch off.
        woodpile_authority_switch.isChecked = (bean?.allowVideo == "1")
    }

    private fun updatePrivate(privateResp: UserPrivateResp){
        onPost("user/private/setting/update", privateResp)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when(url){
            "user/private/setting/get"->{
                // The cast assumes the get path always yields a UserPrivateResp. A null reply here
                // would throw.
                bean = any as UserPrivateResp
                setUserPrivateView()
            }
            "user/private/setting/update"->{
                // The server state is fetched again after an update instead of trusting the local
                // change, so bean and the switch follow what the server stored.
                getPrivate()
            }
        }
    }
}
