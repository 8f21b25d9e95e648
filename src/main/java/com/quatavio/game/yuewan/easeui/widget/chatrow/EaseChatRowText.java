/*
 * Fills the bubble with one inflated text view. Its text depends on the "chatExtKey" attribute:
 * order and red-envelope messages show a formatted string with "chatExtValue", and all others show
 * the message body.
 */
package com.quatavio.game.yuewan.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quatavio.game.yuewan.R;

/**
 * A text message; date orders and red envelopes (attribute chatExtKey) show their amount.
 */
public class EaseChatRowText extends EaseChatRow {

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        TextView text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ease_row_text, bubbleLayout, false);
        // Both default to "", so a plain message falls through to the body branch.
        String ext = message.getStringAttribute("chatExtKey", "");
        String value = message.getStringAttribute("chatExtValue", "");
        if ("chatExtOrder".equals(ext)) {
            // For example, an order with value "50" shows the chat_order_s string formatted with
            // "50".
            text.setText(getContext().getString(R.string.chat_order_s, value));
        } else if ("chatExtRed".equals(ext)) {
            text.setText(getContext().getString(R.string.chat_red_s, value));
        } else {
            // The message body must be a text body; the adapter only sends non-video messages
            // here.
            text.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        bubbleLayout.addView(text);
    }
}
