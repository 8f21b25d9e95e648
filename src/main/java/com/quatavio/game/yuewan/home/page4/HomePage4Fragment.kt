/*
 * Shows the cached user's gender, photo, ID and nickname, and opens the wallet screen from the
 * banner and the profile-data screen from the avatar. Both click targets are wired on every view
 * creation, even when no user is cached.
 */
package com.quatavio.game.yuewan.home.page4

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.module.people.PeopleDataActivity
import com.quatavio.game.yuewan.module.wallet.WalletActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.loadImg
import com.quatavio.game.yuewan.util.setGender

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class HomePage4Fragment : HttpFragment() {


    override fun getContentViewID(): Int {
        return R.layout.fragment_setting
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.banner).setOnClickListener {
            startActivity(Intent(it.context, WalletActivity::class.java))
        }
        requireView().findViewById<View>(R.id.me_info_user_icon).setOnClickListener {
            startActivity(Intent(it.context, PeopleDataActivity::class.java))
        }
        // Profile fields are filled only here, once per view creation, and only when a cached user
        // exists. Otherwise the views keep their layout defaults, and later changes to the cache
        // appear only after the view is recreated.
        CacheManager.cacheInstance.userInfo?.let{
            requireView().findViewById<View>(R.id.me_info_user_gender).setGender(it.sex)
            requireView().findViewById<View>(R.id.me_info_user_icon).loadImg(it.userPhoto)
            // Prefixed label, so uniqueId 1024 shows as "ID: 1024".
            requireView().findViewById<TextView>(R.id.me_info_user_id).text= "ID: ${it.uniqueId}"
            requireView().findViewById<TextView>(R.id.me_info_user_name).text= it.nickName.orEmpty()
        }
    }
}
