// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMChatManager): keeps the conversations and
// their messages in memory; a message to the logged-in user goes to the registered listeners.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            message.notifyError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        message.setFrom(user);
        synchronized (this) {
            EMConversation conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation(message.getTo());
                conversations.put(message.getTo(), conversation);
            }
            conversation.add(message);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.notifySuccess();
        if (user.equals(message.getTo())) {
            List<EMMessage> received = new ArrayList<>(Collections.singletonList(message));
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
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
