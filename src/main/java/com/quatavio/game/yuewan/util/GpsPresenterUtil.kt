/*
 * Reports the GPS switch state: the receiver is registered as soon as the object is built, each
 * provider-change broadcast re-reads the GPS provider, and onDestroy must be called to unregister
 * it. With a null context nothing is registered, and gpsIsOpen answers false for a null context.
 */
package com.quatavio.game.yuewan.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

/**
 * Tells its listener whenever the GPS switch changes, until onDestroy.
 */
class GpsPresenterUtil(private val context: Context?, private val gpsInterface: GPS_Interface) {

    interface GPS_Interface {
        fun gpsSwitchState(isOpen: Boolean)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast fires for changes to any location provider, so the same GPS state can
            // be reported more than once.
            gpsInterface.gpsSwitchState(gpsIsOpen(context))
        }
    }

    init {
        context?.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    fun gpsIsOpen(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun onDestroy() {
        context?.unregisterReceiver(receiver)
    }
}
