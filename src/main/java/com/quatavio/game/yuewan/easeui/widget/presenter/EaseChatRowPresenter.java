/*
 * Builds a message row and attaches its behaviour. createChatRow asks the subclass for the row,
 * hooks the bubble's taps to onBubbleClick and lets received messages through
 * handleReceiveMessage. Both hooks do nothing unless overridden.
 */
package com.quatavio.game.yuewan.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRow;

/**
 * Builds the row of one message and handles taps on its bubble.
 */
public abstract class EaseChatRowPresenter {

    private Context context;

    public EaseChatRow createChatRow(Context context, final EMMessage message, int position, BaseAdapter adapter) {
        // Stored so that getContext works later, inside click and network callbacks.
        this.context = context;
        EaseChatRow row = onCreateChatRow(context, message, position, adapter);
        row.getBubble().setOnClickListener(v -> onBubbleClick(message));
        // Runs each time a received message's row is built, which is every time the adapter draws
        // it, not once per message.
        if (!row.isSent()) handleReceiveMessage(message);
        return row;
    }

    public Context getContext() {
        return context;
    }

    protected abstract EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter);

    public void onBubbleClick(EMMessage message) {
    }

    protected void handleReceiveMessage(EMMessage message) {
    }
}
