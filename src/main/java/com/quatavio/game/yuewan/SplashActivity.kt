package com.quatavio.game.yuewan

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.module.user.SexChooseActivity
import com.quatavio.game.yuewan.util.CacheManager

/**
 * 启动页: opens the home screen when a user is logged in (the sex choice while replenishInfo is still
 * set, as the login screens do), else the login screen. The extras it was
 * started with (a tapped push: action=notify, data=the push extras) go on to that screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = if (!CacheManager.cacheInstance.isLogin) LoginAndRegisterActivity::class.java
            else if (CacheManager.cacheInstance.replenishInfo) SexChooseActivity::class.java else HomeActivity::class.java
        startActivity(Intent(this, target).apply { intent.extras?.let { putExtras(it) } })
        finish()
    }
}
