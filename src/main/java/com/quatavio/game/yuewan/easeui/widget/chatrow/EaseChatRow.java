/*
 * Builds one chat row in a fixed order. The constructor inflates the shared row layout, finds the
 * bubble, mirrors the layout for sent messages and loads the avatar. Only then does it call
 * onSetUpView, so a subclass fills the bubble from the fields set here. Because the call runs
 * inside the base constructor, a subclass's own field initializers have not run yet.
 */
package com.quatavio.game.yuewan.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.util.CacheManager;

/**
 * One message of the chat list: the sender's avatar and a bubble that the subclass fills. Sent
 * messages are laid out right to left.
 */
public abstract class EaseChatRow extends LinearLayout {

    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;
    protected final ViewGroup bubbleLayout;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        LayoutInflater.from(context).inflate(R.layout.ease_row_message, this);
        bubbleLayout = findViewById(R.id.bubble);
        boolean sent = isSent();
        setLayoutDirection(sent ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        // My own avatar comes from the cached profile. A partner's comes from the message's
        // "avatar" attribute, which is null when the attribute is missing.
        String avatar = sent ? CacheManager.Companion.getCacheInstance().getUserVoResp().getAvatar()
                : message.getStringAttribute("avatar", null);
        Glide.with(context).load(avatar).placeholder(R.drawable.ws_icon_woman).into((ImageView) findViewById(R.id.iv_userhead));
        onSetUpView();
    }

    public boolean isSent() {
        String me = EMClient.getInstance().getCurrentUser();
        // A message with no sender counts as mine, as does one from the current user.
        return message.getFrom() == null || message.getFrom().equals(me);
    }

    public ViewGroup getBubble() {
        return bubbleLayout;
    }

    /**
     * Fills the bubble from the message.
     */
    protected abstract void onSetUpView();
}
