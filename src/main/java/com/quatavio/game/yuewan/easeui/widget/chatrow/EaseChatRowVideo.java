/*
 * Fills the bubble with the video layout. It loads the message's local thumbnail into that
 * layout's image through Glide.
 */
package com.quatavio.game.yuewan.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.quatavio.game.yuewan.R;

/**
 * A video message: its thumbnail (or first frame) with a play mark.
 */
public class EaseChatRowVideo extends EaseChatRow {

    public EaseChatRowVideo(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_video, bubbleLayout, false);
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        // When the body has no local thumbnail, the local video file itself is given to Glide.
        String thumb = body.getLocalThumb() != null ? body.getLocalThumb() : body.getLocalUrl();
        Glide.with(getContext()).load(thumb).into((ImageView) view.findViewById(R.id.chatting_content_iv));
        bubbleLayout.addView(view);
    }
}
