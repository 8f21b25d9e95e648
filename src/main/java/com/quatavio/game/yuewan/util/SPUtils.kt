/*
 * Wraps the app's default SharedPreferences, fetched from MoWanApp.instance on every call, so
 * nothing is cached and that instance must exist before first use. Reads fall back to false, 0 or
 * "" for an absent key. Writes use asynchronous apply, except removeKey by default and
 * putValue(String) with isCommit, which use blocking commit.
 */
package com.quatavio.game.yuewan.util

import android.preference.PreferenceManager
import com.quatavio.game.yuewan.MoWanApp

object SPUtils {

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
            .getBoolean(key, defValue)
    }

    /**
     * A missing key and a stored 0 both return 0; containsKey tells them apart.
     */
    fun getInt(key: String): Int {
        return PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
            .getInt(key, 0)
    }

    /**
     * A stored null is mapped to "" as well, so callers never receive null.
     */
    fun getString(key: String): String {
        return PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
            .getString(key, "") ?: ""

    }

    fun putValue(key: String, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
            .edit().putInt(key, value).apply()
    }

    /**
     * With the default false, commit writes the removal to disk before returning; with true, apply
     * defers the write.
     */
    fun removeKey(key: String, apply: Boolean = false) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
        if (apply) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            sharedPreferences.edit().remove(key).commit()
        }

    }

    fun putValue(key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
            .edit().putBoolean(key, value).apply()
    }

    fun containsKey(key: String): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance).contains(key)
    }

    /**
     * With isCommit true, the call blocks until the value is written. The commit result is ignored
     * either way.
     */
    fun putValue(key: String, value: String, isCommit: Boolean = false) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MoWanApp.instance)
        if (isCommit) {
            sharedPreferences.edit().putString(key, value).commit()
        } else {
            sharedPreferences.edit().putString(key, value).apply()
        }
    }

}
