/*
 * Keeps one process-wide instance that subscribes a single listener to the telephony service only
 * while at least one callback is registered. Each call-state change goes to the callbacks in the
 * order they were added.
 */
package com.quatavio.game.yuewan.easeui_expand.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the phone's call state (ringing, off hook, idle) to the registered callbacks, so a voice
 * chat can pause while a phone call is on.
 */
public class PhoneStateManager {

    public interface PhoneStateCallback {
        void onCallStateChanged(int state, String incomingNumber);
    }

    private static PhoneStateManager instance;
    private final TelephonyManager telephonyManager;
    private final List<PhoneStateCallback> callbacks = new ArrayList<>();
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Iterates over a copy, so a callback that removes itself or adds another during a
            // notification doesn't break the loop with a ConcurrentModificationException.
            for (PhoneStateCallback callback : new ArrayList<>(callbacks)) {
                callback.onCallStateChanged(state, phoneNumber);
            }
        }
    };

    public static synchronized PhoneStateManager get(Context context) {
        // Created on the first call; synchronized so that two first calls at once still make only
        // one instance.
        if (instance == null) instance = new PhoneStateManager(context.getApplicationContext());
        return instance;
    }

    private PhoneStateManager(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void addStateCallback(PhoneStateCallback callback) {
        // Listening starts with the first callback, so this check runs before the add, while the
        // list is still empty.
        if (callbacks.isEmpty()) telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        // Duplicates are ignored, so each callback hears a change once.
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeStateCallback(PhoneStateCallback callback) {
        callbacks.remove(callback);
        // Listening stops when the last callback leaves; a later add starts it again.
        if (callbacks.isEmpty()) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }
}
