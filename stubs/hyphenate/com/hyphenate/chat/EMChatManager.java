// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMChatManager): keeps each account's
// conversations (by owner and peer) in memory. A sent message goes in the sender's and the recipient's conversation,
// and the listeners added while the recipient was signed in are told of it when the recipient is signed in here.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final Map<String, List<EMMessageListener>> listeners = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.computeIfAbsent(client.getCurrentUser(), k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        for (List<EMMessageListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public synchronized EMConversation getConversation(String username) {
        return owned(client.getCurrentUser()).get(username);
    }

    // The signed-in account's conversations, by peer.
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(owned(client.getCurrentUser()));
    }

    private Map<String, EMConversation> owned(String owner) {
        return conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            message.notifyError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        message.setFrom(user);
        String to = message.getTo();
        synchronized (this) {
            owned(user).computeIfAbsent(to, EMConversation::new).add(message);
            if (!user.equals(to)) {
                owned(to).computeIfAbsent(user, EMConversation::new).add(message);
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.notifySuccess();
        client.tell(to, () -> {
            List<EMMessage> received = new ArrayList<>(Collections.singletonList(message));
            for (EMMessageListener listener : listenersOf(to)) {
                listener.onMessageReceived(received);
            }
        });
    }

    // Kept in the signed-in account's conversation with the other party; nobody is told.
    public synchronized void saveMessage(EMMessage message) {
        owned(client.getCurrentUser()).computeIfAbsent(message.getUserName(), EMConversation::new).add(message);
    }

    private synchronized List<EMMessageListener> listenersOf(String account) {
        List<EMMessageListener> list = listeners.get(account);
        return list == null ? Collections.emptyList() : list;
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return owned(client.getCurrentUser()).remove(username) != null;
    }

    // The attachment is the body's local file: present means done, absent means FILE_NOT_FOUND.
    public void downloadAttachment(EMMessage message) {
        String path = ((EMFileMessageBody) message.getBody()).getLocalUrl();
        if (path != null && new File(path).exists()) {
            message.notifySuccess();
        } else {
            message.notifyError(EMError.FILE_NOT_FOUND, "file not found: " + path);
        }
    }

    public void downloadThumbnail(EMMessage message) {
        if (message.getBody() instanceof EMVideoMessageBody) {
            EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
            String thumb = body.getLocalThumb();
            boolean found = thumb != null && new File(thumb).exists();
            body.setThumbnailDownloadStatus(found ? EMFileMessageBody.EMDownloadStatus.SUCCESSED
                    : EMFileMessageBody.EMDownloadStatus.FAILED);
        }
    }
}
