package com.quatavio.game.yuewan.easeui_expand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.quatavio.game.yuewan.easeui_expand.ui.VoiceCallActivity;

/**
 * Chat-wide state: whether a voice call screen is open, and the notification settings. init
 * starts the IM client and receives its incoming calls: each opens the call screen with the caller.
 */
public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    public boolean isVoiceCalling;
    private final DemoModel model = new DemoModel();
    private Context appContext;

    public static DemoHelper getInstance() {
        return instance;
    }

    public DemoModel getModel() {
        return model;
    }

    public synchronized void init(Context context) {
        if (appContext == context.getApplicationContext()) return;
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, new EMOptions());
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startActivity(new Intent(context, VoiceCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("username", intent.getStringExtra("from")).putExtra("isComingCall", true));
            }
        }, new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction()));
    }
}
