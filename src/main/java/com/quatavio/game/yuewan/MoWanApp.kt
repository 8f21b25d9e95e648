package com.quatavio.game.yuewan

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.quatavio.game.yuewan.receiver.ReceiverFactory

/**
 * The application: keeps the process-wide instance and starts the services the code expects at
 * process start.
 */
class MoWanApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ReceiverFactory.init(applicationContext)
        JPushInterface.init(this)
    }

    companion object {
        lateinit var instance: MoWanApp
    }
}
