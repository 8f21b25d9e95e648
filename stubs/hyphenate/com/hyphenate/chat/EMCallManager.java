// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMCallManager): the call server's
// sessions, one per account in a call. A call hands a session to the callee's account, which rings (the incoming-call
// broadcast) when that account is signed in here; each side's state-change listeners (those added while it was
// signed in) are told of the changes on its side. No voice is carried.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls here go from CONNECTING straight to ACCEPTED, and CONNECTED or the network states are
 * never sent. The real SDK reports CONNECTED once the link is up, before the callee answers.
 */
public class EMCallManager {
    private final EMClient client;
    private final Map<String, List<EMCallStateChangeListener>> listeners = new HashMap<>();
    private final Map<String, EMCallSession> sessions = new HashMap<>();

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public synchronized void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.computeIfAbsent(client.getCurrentUser(), k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public synchronized void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        for (List<EMCallStateChangeListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public synchronized EMCallSession getCurrentCallSession() {
        return sessions.get(client.getCurrentUser());
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    public boolean isDirectCall() {
        return false;
    }

    /**
     * Nothing here times out: an unanswered call rings until it is rejected or ended. The real SDK
     * ends it with ERROR_NORESPONSE.
     */
    public void makeVoiceCall(String username, String ext) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMCallSession incoming = new EMCallSession(me, ext);
        boolean busy;
        synchronized (this) {
            if (sessions.containsKey(me)) {
                throw new HyphenateException(EMError.CALL_BUSY, "a call is in progress");
            }
            sessions.put(me, new EMCallSession(username, ext));
            busy = sessions.containsKey(username);
            if (busy) {
                sessions.remove(me);
            } else {
                sessions.put(username, incoming);
            }
        }
        notifyState(me, CallState.CONNECTING, CallError.ERROR_NONE);
        if (busy) {
            notifyState(me, CallState.DISCONNECTED, CallError.ERROR_BUSY);
        } else {
            client.tell(username, () -> ring(username, incoming));
        }
    }

    private void ring(String callee, EMCallSession session) {
        Context context = client.getContext();
        if (context != null && getCurrentCallSession() == session) {
            context.sendBroadcast(new Intent(getIncomingCallBroadcastAction()).setPackage(context.getPackageName())
                    .putExtra("from", session.getRemoteName()).putExtra("type", "voice").putExtra("to", callee));
        }
    }

    public void answerCall() throws HyphenateException {
        EMCallSession session = current();
        notifyState(client.getCurrentUser(), CallState.ACCEPTED, CallError.ERROR_NONE);
        notifyState(session.getRemoteName(), CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws HyphenateException {
        EMCallSession session = end();
        notifyState(client.getCurrentUser(), CallState.DISCONNECTED, CallError.ERROR_NONE);
        notifyState(session.getRemoteName(), CallState.DISCONNECTED, CallError.REJECTED);
    }

    public void endCall() throws HyphenateException {
        EMCallSession session = end();
        notifyState(client.getCurrentUser(), CallState.DISCONNECTED, CallError.ERROR_NONE);
        notifyState(session.getRemoteName(), CallState.DISCONNECTED, CallError.ERROR_NONE);
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        current();
        notifyState(client.getCurrentUser(), CallState.VOICE_PAUSE, CallError.ERROR_NONE);
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        current();
        notifyState(client.getCurrentUser(), CallState.VOICE_RESUME, CallError.ERROR_NONE);
    }

    private EMCallSession current() {
        EMCallSession session = getCurrentCallSession();
        if (session == null) {
            throw new HyphenateException(EMError.CALL_INVALID_ID, "no active call");
        }
        return session;
    }

    // Ends the call for both sides.
    private synchronized EMCallSession end() {
        String me = client.getCurrentUser();
        EMCallSession session = current();
        sessions.remove(me);
        EMCallSession other = sessions.get(session.getRemoteName());
        if (other != null && me.equals(other.getRemoteName())) {
            sessions.remove(session.getRemoteName());
        }
        return session;
    }

    private void notifyState(String account, CallState state, CallError error) {
        client.tell(account, () -> {
            for (EMCallStateChangeListener listener : listenersOf(account)) {
                listener.onCallStateChanged(state, error);
            }
        });
    }

    private synchronized List<EMCallStateChangeListener> listenersOf(String account) {
        List<EMCallStateChangeListener> list = listeners.get(account);
        return list == null ? Collections.<EMCallStateChangeListener>emptyList() : list;
    }
}
