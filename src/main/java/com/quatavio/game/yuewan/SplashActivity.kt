package com.quatavio.game.yuewan

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.module.user.EditPersonalInfoActivity
import com.quatavio.game.yuewan.module.user.SexChooseActivity
import com.quatavio.game.yuewan.util.CacheManager

/**
 * 启动页: opens the home screen when a user is logged in, else the login screen. While replenishInfo is
 * still set it opens the sex choice, as the login screens do, or the first-time profile once a sex
 * is chosen. The extras it was started with (a tapped push: action=notify, data=the push extras)
 * go on to that screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = if (!CacheManager.cacheInstance.isLogin) LoginAndRegisterActivity::class.java
            else if (!CacheManager.cacheInstance.replenishInfo) HomeActivity::class.java
            else if (CacheManager.cacheInstance.sex == 0) SexChooseActivity::class.java else EditPersonalInfoActivity::class.java
        startActivity(Intent(this, target).apply {
            if (target == EditPersonalInfoActivity::class.java) putExtra("IMPROVE_DATA", "1")
            intent.extras?.let { putExtras(it) }
        })
        finish()
    }
}
