// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMCallManager): holds the current call
// session and tells the state-change listeners of each change. No remote party is reachable, so an
// outgoing call stays at CONNECTING until it is answered or ended here.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    private final EMClient client;
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private EMCallSession session;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public EMCallSession getCurrentCallSession() {
        return session;
    }

    public boolean isDirectCall() {
        return false;
    }

    public void makeVoiceCall(String username, String ext) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (session != null) {
            throw new HyphenateException(EMError.CALL_BUSY, "a call is in progress");
        }
        session = new EMCallSession(username, ext);
        notifyState(CallState.CONNECTING, CallError.ERROR_NONE);
    }

    public void answerCall() throws HyphenateException {
        current();
        notifyState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws HyphenateException {
        current();
        session = null;
        notifyState(CallState.DISCONNECTED, CallError.ERROR_NONE); // REJECTED reports the other side's refusal
    }

    public void endCall() throws HyphenateException {
        current();
        session = null;
        notifyState(CallState.DISCONNECTED, CallError.ERROR_NONE);
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        current();
        notifyState(CallState.VOICE_PAUSE, CallError.ERROR_NONE);
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        current();
        notifyState(CallState.VOICE_RESUME, CallError.ERROR_NONE);
    }

    private void current() {
        if (session == null) {
            throw new HyphenateException(EMError.CALL_INVALID_ID, "no active call");
        }
    }

    private void notifyState(CallState state, CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
