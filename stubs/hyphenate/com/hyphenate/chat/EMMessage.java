// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMMessage).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }
    public enum Type { TXT }

    private String from;
    private String to;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();
    private EMCallBack callback;

    /**
     * From stays null until sendMessage sets it. This is unlike createSendMessage below and the
     * real SDK, which fill in the signed-in user at creation.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /**
     * The type argument is ignored and no body is set here. The real SDK keeps the type as the
     * message's own.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage();
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String username) {
        EMMessage message = new EMMessage();
        message.to = username;
        message.body = new EMVideoMessageBody(videoPath, thumbPath, timeLength, new java.io.File(videoPath).length());
        return message;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    // The other party: the receiver of a message this client sent, else the sender.
    public String getUserName() {
        String me = EMClient.getInstance().getCurrentUser();
        return from == null || from.equals(me) ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    void notifyError(int code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }
}
