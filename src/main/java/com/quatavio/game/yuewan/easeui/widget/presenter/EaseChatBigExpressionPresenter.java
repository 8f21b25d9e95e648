/*
 * Chat presenter for big-expression messages that builds the matching row and otherwise keeps the
 * text presenter's behavior.
 */
package com.quatavio.game.yuewan.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRow;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRowBigExpression;

public class EaseChatBigExpressionPresenter extends EaseChatTextPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowBigExpression(context, message, position, adapter);
    }

    /**
     * Left empty, so receiving this message type triggers no extra handling here.
     */
    @Override
    protected void handleReceiveMessage(EMMessage message) {
    }

}
