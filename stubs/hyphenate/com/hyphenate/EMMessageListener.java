// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.EMMessageListener): told of the messages that reach the logged-in user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
