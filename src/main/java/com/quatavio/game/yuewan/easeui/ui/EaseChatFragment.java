/*
 * Shows one conversation and keeps it current by reloading rather than patching. onViewCreated
 * reads the chat partner from the arguments, binds an adapter to the messages field, wires the
 * send button and registers for incoming messages. refresh replaces the whole list from the IM
 * conversation and scrolls to the end; sending and each arrival call it. The listener is added in
 * onViewCreated and removed in onDestroyView, so it lives exactly as long as the view. Subclasses
 * change how messages go out by overriding sendMessage.
 */
package com.quatavio.game.yuewan.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.easeui.widget.presenter.EaseChatBigExpressionPresenter;
import com.quatavio.game.yuewan.easeui.widget.presenter.EaseChatRowPresenter;
import com.quatavio.game.yuewan.easeui.widget.presenter.EaseChatTextPresenter;
import com.quatavio.game.yuewan.easeui.widget.presenter.EaseChatVideoPresenter;
import com.quatavio.game.yuewan.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with the user named by the "userId" argument: the conversation's messages, a text
 * input and a send button. Messages that arrive while it is shown are added to the list.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * Stays null when the fragment has no arguments or no "userId" key.
     */
    protected String toChatUsername;
    /**
     * refresh replaces this list rather than adding to it. The adapter reads the field on every
     * call, so it always sees the newest list.
     */
    protected List<EMMessage> messages = new ArrayList<>();
    protected BaseAdapter adapter;
    protected EditText inputText;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toChatUsername = getArguments() == null ? null : getArguments().getString("userId");
        // With a cached nickname of "" the title falls back to the raw user id; with no user id at
        // all the title is null.
        String nickName = toChatUsername == null ? "" : CacheUtils.INSTANCE.getNickName(toChatUsername);
        ((TextView) view.findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(nickName) ? toChatUsername : nickName);
        view.findViewById(R.id.chat_back).setOnClickListener(v -> onBackPressed());
        listView = view.findViewById(R.id.list);
        inputText = view.findViewById(R.id.et_sendmessage);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public EMMessage getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // The first matching test picks the presenter: a video body wins even if the
            // big-expression attribute is also set. Only the exact string "true" selects a big
            // expression; every other message is drawn as text.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EMMessage message = messages.get(position);
                EaseChatRowPresenter presenter;
                if (message.getBody() instanceof EMVideoMessageBody) presenter = new EaseChatVideoPresenter();
                else if ("true".equals(message.getStringAttribute("em_is_big_expression", null)))
                    presenter = new EaseChatBigExpressionPresenter();
                else presenter = new EaseChatTextPresenter();
                // The adapter itself is passed as `this`, so each row holds the adapter that built
                // it.
                return presenter.createChatRow(getActivity(), message, position, this);
            }
        };
        listView.setAdapter(adapter);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = inputText.getText().toString();
            // Input that is empty or only whitespace is ignored. Otherwise the untrimmed text is
            // sent, so "  hi " goes out with its spaces.
            if (TextUtils.isEmpty(text.trim())) return;
            // The field is cleared before sending, so it is empty even if the send is refused by
            // an override.
            inputText.setText("");
            sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        });
        // Registered only after the adapter and list view exist, because refresh, which the
        // listener triggers, uses both.
        EMClient.getInstance().chatManager().addMessageListener(this);
        // First load of the history.
        refresh();
    }

    /**
     * Sends straight through the chat manager, then reloads so the new message shows at once.
     */
    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    protected void refresh() {
        // getConversation returns null for a partner with no history; the empty list then keeps
        // the adapter working.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last index.
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Posted to the UI thread because refresh touches views. If the fragment has no activity
        // any more, the arrival is dropped.
        if (getActivity() != null) getActivity().runOnUiThread(this::refresh);
    }

    public void onBackPressed() {
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so no callback reaches a fragment whose
        // view is gone.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }
}
