/*
 * Extends the basic chat with the app's own messages and a gated send path. onViewCreated first
 * runs the parent's setup and load, then adds the safety tip if the history is empty. It then
 * wires the red-envelope, call, video and emoji buttons, and builds one icon per emoji.
 * sendMessage checks CacheUtils.isSend before sending through EaseMessageUtils. A red envelope is
 * sent from onActivityResult without that check, while a picked video goes through it.
 */
package com.quatavio.game.yuewan.easeui_expand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.bean.Xiaoermo2EmojiGroupEntity;
import com.quatavio.game.yuewan.easeui.domain.EaseEmojicon;
import com.quatavio.game.yuewan.easeui.ui.EaseChatFragment;
import com.quatavio.game.yuewan.easeui_expand.utils.DisplayUtils;
import com.quatavio.game.yuewan.module.chat.SendRedActivity;
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivityKt;
import com.quatavio.game.yuewan.util.CacheUtils;
import com.quatavio.game.yuewan.util.EaseMessageUtils;

import java.util.ArrayList;

/**
 * The app's chat: sending is limited by CacheUtils.isSend, messages carry the sender's avatar and
 * nickname, and the menu sends big expressions, red envelopes and videos or starts a voice call
 * (through the profile's VIP or verification gate).
 * An empty conversation starts with the safety tip.
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * Distinct request codes let onActivityResult tell the envelope screen's result from the
     * picker's.
     */
    private static final int REQUEST_RED = 11;
    private static final int REQUEST_VIDEO = 12;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent has already loaded the history, so an empty list here means a new
        // conversation. The tip is added and the list reloaded to show it.
        if (messages.isEmpty()) {
            EaseMessageUtils.Companion.sendSecureTipMsg(toChatUsername, getString(R.string.chat_secure_tip));
            refresh();
        }
        view.findViewById(R.id.btn_red).setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), SendRedActivity.class).putExtra("to", toChatUsername), REQUEST_RED));
        // The call goes through the profile screen's voiceCall, which applies that screen's checks
        // before calling.
        view.findViewById(R.id.btn_call).setOnClickListener(v -> UserDetailInfoActivityKt.voiceCall(requireActivity(), toChatUsername));
        view.findViewById(R.id.btn_video).setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), PickerActivity.class)
                .putExtra("select_mode", 102).putExtra("max_select_size", 188743680L).putExtra("max_select_count", 1), REQUEST_VIDEO));
        final ViewGroup emojiBar = view.findViewById(R.id.emoji_bar);
        view.findViewById(R.id.btn_emoji).setOnClickListener(v ->
                emojiBar.setVisibility(emojiBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Each emoji icon is a 48 dp square.
        int size = DisplayUtils.dp2px(getActivity(), 48f);
        for (final EaseEmojicon emojicon : new Xiaoermo2EmojiGroupEntity(getActivity()).getEmojiconList()) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(emojicon.getIcon());
            icon.setOnClickListener(v -> {
                // "[name]" is the text body; the two attributes make EaseChatFragment's adapter
                // draw the big icon instead. The flag must be the exact string "true".
                EMMessage message = EMMessage.createTxtSendMessage("[" + emojicon.getName() + "]", toChatUsername);
                message.setAttribute("em_is_big_expression", "true");
                message.setAttribute("em_expression_id", emojicon.getIdentityCode());
                sendMessage(message);
            });
            emojiBar.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    @Override
    protected void sendMessage(EMMessage message) {
        // When the cached limit forbids sending to this user, the message is dropped with a toast
        // and the list is not reloaded.
        if (!CacheUtils.INSTANCE.isSend(toChatUsername)) {
            Toast.makeText(getActivity(), R.string.chat_send_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        // Goes through EaseMessageUtils instead of the chat manager used by the parent.
        EaseMessageUtils.Companion.sendTxtmsg(message);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and data; a cancelled envelope screen sends nothing.
        if (requestCode == REQUEST_RED && resultCode == Activity.RESULT_OK && data != null) {
            EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.chat_red), toChatUsername);
            message.setAttribute("chatExtKey", "chatExtRed");
            // The amount is what EaseChatRowText shows; redId is what EaseChatTextPresenter sends
            // to check and receive the envelope.
            message.setAttribute("chatExtValue", data.getStringExtra("amount"));
            message.setAttribute("redId", data.getStringExtra("redId"));
            // A paid envelope is always delivered, whatever the send limit says.
            EaseMessageUtils.Companion.sendTxtmsg(message);
            refresh();
        } else if (requestCode == REQUEST_VIDEO && resultCode == PickerActivity.RESULT_CODE && data != null) {
            ArrayList<Media> list = data.getParcelableArrayListExtra("select_result");
            if (list != null && !list.isEmpty()) {
                // Only the first picked file is sent. It goes through sendMessage, so the send
                // limit applies to videos.
                sendMessage(EMMessage.createVideoSendMessage(list.get(0).path, null, 0, toChatUsername));
            }
        }
    }
}
