/*
 * Draws a big expression by finding the matching emoji and adding its big icon to the bubble. It
 * matches the identity code in the message's "em_expression_id" attribute against the group's
 * emojis.
 */
package com.quatavio.game.yuewan.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.bean.Xiaoermo2EmojiGroupEntity;
import com.quatavio.game.yuewan.easeui.domain.EaseEmojicon;

/**
 * A big expression: the big icon of the emoji whose identity code the message carries.
 */
public class EaseChatRowBigExpression extends EaseChatRow {

    public EaseChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        String id = message.getStringAttribute("em_expression_id", "");
        ImageView image = new ImageView(getContext());
        // Scans the whole list with no break, so when several emojis share a code the last one
        // wins. With no match the image stays blank but is still added.
        for (EaseEmojicon emojicon : new Xiaoermo2EmojiGroupEntity(getContext()).getEmojiconList()) {
            if (id.equals(emojicon.getIdentityCode())) image.setImageResource(emojicon.getBigIcon());
        }
        bubbleLayout.addView(image);
    }
}
