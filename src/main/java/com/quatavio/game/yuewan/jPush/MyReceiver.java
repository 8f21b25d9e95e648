/*
 * Handles JPush broadcasts by branching on the intent action, after first logging each event's
 * title, alert, extras and message id. Registration, custom-message, rich-push and connection
 * events are only logged. Received notifications have their extras parsed as JSON and, for types
 * 100 to 199, passed to notify. Opened notifications either relaunch the app or forward the extras
 * to SplashActivity. Exceptions, such as from a missing bundle or malformed extras, are caught and
 * printed rather than propagated.
 */
package com.quatavio.game.yuewan.jPush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatavio.game.yuewan.SplashActivity;
import com.quatavio.game.yuewan.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @SuppressLint("CheckResult")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras may return null; the getString calls below would then throw, and the outer
            // catch absorbs it.
            Bundle bundle = intent.getExtras();
            Logger.INSTANCE.i("[MyReceiver] onReceive - " + intent.getAction());
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            String msgId = bundle.getString("cn.jpush.android.MSG_ID");
            Logger.INSTANCE.i("title = " + title + "\ncontent = " + content + "\nextras = " + extras + "\nmsgId = " + msgId);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.INSTANCE.i("[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.INSTANCE.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.INSTANCE.i("[MyReceiver] 接收到推送下来的通知的notificationID: " + notificationId);
                // Extras must be a JSON object string with an integer "type"; a null or non-JSON
                // value throws here and skips the rest of this branch.
                JSONObject jsonObject = new JSONObject(extras);
                int type = jsonObject.getInt("type");
                // Only types in the inclusive range 100 to 199 are forwarded, so 150 qualifies
                // while 99 and 200 are ignored.
                if (type>=100&&type<=199){
                    notify(jsonObject, type);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.INSTANCE.i("[MyReceiver] 用户点击打开了通知");
                // With no extras the app is simply brought up through the package's launcher
                // intent.
                if (TextUtils.isEmpty(extras)) {//打开app
                    Intent tent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    context.startActivity(tent);
                } else {
                    // SplashActivity receives action "notify" and the raw extras string under
                    // "data".
                    Bundle b = new Bundle();
                    b.putString("action", "notify");
                    b.putString("data", extras);
                    // NEW_TASK is required because the activity is started from a receiver context
                    // rather than from an activity.
                    Intent mainIntent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(b);
                    context.startActivity(mainIntent);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.INSTANCE.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent, so a missing flag is logged as
                // disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.INSTANCE.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.INSTANCE.i("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void notify(JSONObject jsonObject, int type) throws JSONException {

    }
}
