/*
 * Builds and registers local broadcast receivers that route each incoming action to a matching
 * executor. init must run first: without a LocalBroadcastManager, createActionReceiver returns
 * null and unRegisterReceiver does nothing. The caller must keep the returned receiver and pass it
 * to unRegisterReceiver later.
 */
package com.quatavio.game.yuewan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ReceiverFactory {
    companion object {
        var context: Context? = null
        var localBroadcastManager: LocalBroadcastManager? = null
        fun init(appContext: Context) {
            // The application context is stored so the static field does not hold on to an
            // activity.
            context = appContext.applicationContext
            localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        }

        fun createActionReceiver(excutors: List<ReceiverExcutor>): BroadcastReceiver? {
            localBroadcastManager?.let {
                // An empty list registers nothing and returns null.
                if (excutors.isEmpty()) return null
                val intentFilter = IntentFilter()
                excutors.forEach {
                    // Executors with a null or blank action are left out of the filter, so they
                    // never run.
                    if (!it.action.isNullOrBlank()) intentFilter.addAction(it.action)
                }
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        intent?.run {
                            // Intent extras, which may be null, go straight to the executor.
                            if (action == null) return
                            // Only the first executor registered for the action handles it
                            excutors.firstOrNull { it.action == action }?.excute(extras)
                        }
                    }
                }
                // Registered only with the local manager, so only broadcasts sent through
                // LocalBroadcastManager in this process reach it.
                it.registerReceiver(receiver, intentFilter)
                return receiver
            }
            return null
        }

        fun unRegisterReceiver(receiver: BroadcastReceiver) {
            localBroadcastManager?.run {
                unregisterReceiver(receiver)
            }
        }
    }
}
