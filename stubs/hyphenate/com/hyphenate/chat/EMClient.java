// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMClient): the client of the stand-in IM
// server, holding the login state and the chat and call managers. The server keeps every account's messages and calls;
// an event for an account (a message, a call) reaches this client at once when that account is signed in here, else
// when it next signs in, as that account's device would get it.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMCallManager callManager = new EMCallManager(this);
    private final Map<String, List<Runnable>> pending = new HashMap<>();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    Context getContext() {
        return context;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(EMError.USER_NOT_LOGIN, "username or password is empty");
            return;
        }
        List<Runnable> events;
        synchronized (pending) {
            currentUser = username;
            events = pending.remove(username);
        }
        callback.onSuccess();
        if (events != null) {
            for (Runnable event : events) {
                event.run();
            }
        }
    }

    // Runs an event for the account now if it is the one signed in, else when it next signs in.
    void tell(String account, Runnable event) {
        synchronized (pending) {
            if (account == null || !account.equals(currentUser)) {
                pending.computeIfAbsent(account, k -> new ArrayList<>()).add(event);
                return;
            }
        }
        event.run();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public int logout(boolean unbindToken) {
        synchronized (pending) {
            currentUser = null;
        }
        return EMError.EM_NO_ERROR;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
