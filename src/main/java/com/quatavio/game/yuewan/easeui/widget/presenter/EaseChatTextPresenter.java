/*
 * Handles taps on text rows, acting only on red envelopes sent to the current user. A tap posts
 * the envelope's id to the check endpoint. The reply's status decides whether to post the same id
 * to the receive endpoint or just show why not.
 */
package com.quatavio.game.yuewan.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.base.listener.HttpModelListener;
import com.quatavio.game.yuewan.base.model.HttpFormModel;
import com.quatavio.game.yuewan.constant.HttpConstants;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRow;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRowText;
import com.quatavio.game.yuewan.http.resp.BaseResp;
import com.quatavio.game.yuewan.http.resp.RedVoResp;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;

/**
 * Text rows. A tap on a red envelope sent to me checks it, and receives it while it waits to be
 * received (status 1; 0 is unpaid, 2 received).
 */
public class EaseChatTextPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(context, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // Only red envelopes addressed to the current user go further; taps on any other text row
        // do nothing.
        if (!"chatExtRed".equals(message.getStringAttribute("chatExtKey", "")) || !message.getTo().equals(EMClient.getInstance().getCurrentUser())) return;
        // One form, with only the envelope id, serves both the check and the receive request.
        Map<String, String> red = Collections.singletonMap("redEnvelopeId", message.getStringAttribute("redId", ""));
        new HttpFormModel(new HttpModelListener() {
            @Override
            public void onSuccess(@NotNull String url, @NotNull BaseResp<?> resp, int reqCode) {
                // A result that is not a RedVoResp is shown as its string form.
                if (!(resp.getResult() instanceof RedVoResp)) {
                    toast(String.valueOf(resp.getResult()));
                } else if (((RedVoResp) resp.getResult()).getRedEnvelopeStatus() == 1) {
                    // The receive request reuses this same listener, so its reply is shown by
                    // these same branches and errors by onError.
                    new HttpFormModel(this).doForm(HttpConstants.Url.RECEIVE_RED, red);
                } else {
                    // Status 0 shows "unpaid"; any other status except 1 shows "received".
                    toast(getContext().getString(((RedVoResp) resp.getResult()).getRedEnvelopeStatus() == 0 ? R.string.chat_red_unpaid : R.string.chat_red_received));
                }
            }

            @Override
            public void onError(@NotNull String url, @NotNull String errorCode, @NotNull String errorMsg, int reqCode) {
                // Network or server errors show the server's message as given.
                toast(errorMsg);
            }
        }).doForm(HttpConstants.Url.CHECK_RED, red);
    }

    private void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
