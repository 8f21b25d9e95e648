/*
 * Shows the about screen with the installed version name and lets the user start a version check
 * by tapping the update row. The tap asks UpdateUtil to query for a version, and its callback
 * shows a toast only when UpdateUtil then reports no new version. Permission results that reach
 * this activity are passed on to the PermissionHelper that UpdateUtil holds at that moment, if it
 * holds one.
 */
package com.quatavio.game.yuewan.module.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.util.PermissionHelper
import com.quatavio.game.yuewan.util.UpdateUtil
import com.quatavio.game.yuewan.widget.TitleView

/**
 *@Description:设置---关于魔玩
 */
class AboutMoWanActivity : HttpActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_mo_wan)
        title_view.setText(R.string.about_mo_wan)
        val versionName = findViewById<TextView>(R.id.versionName)
        // With a version name of 1.2.0 the label reads "version 1.2.0".
        versionName.text = "version " + UpdateUtil.getVersionName(this@AboutMoWanActivity)
        val versionUpdate = findViewById<TitleView>(R.id.versionUpdate)
        versionUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UpdateUtil.queryVersionByApp(
                    this@AboutMoWanActivity,
                    true
                ) {
                    // This callback runs after the query, and nothing is shown here when a newer
                    // version exists.
                    if (!UpdateUtil.isHaveNewVersion) {
                        showToast(R.string.version_update_new)
                    }
                }
            }
        })
    }

    /**
     * 接收查询权限申请的结果
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //授权结果回调
        val permissionHelper: PermissionHelper? = UpdateUtil.permissionHelper
        // When UpdateUtil holds no helper, the result goes only to the base class.
        if (permissionHelper != null) {
            permissionHelper
                .requestPermissionsResult(requestCode, permissions, grantResults)

        }
    }
}
