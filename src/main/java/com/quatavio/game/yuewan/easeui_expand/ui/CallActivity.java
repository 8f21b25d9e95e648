/*
 * Holds the call state that the call screens set and the actions they trigger. A screen posts
 * action codes to the main-thread handler, which calls the IM call manager. Any exception there
 * ends the screen. Ringing is stopped before each answer, refusal or hang-up. timeoutHangup reuses
 * code 4, so a timed hang-up takes the same path. When the call ends, saveCallRecord turns
 * callingState into a text message stored in the conversation. onDestroy stops ringing and drops
 * pending handler work.
 */
package com.quatavio.game.yuewan.easeui_expand.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.easeui.ui.EaseBaseActivity;
import com.quatavio.game.yuewan.http.resp.MwUserMediaVo;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.service.RingingService;
import com.quatavio.game.yuewan.util.CacheManager;

import org.json.JSONObject;

/**
 * Call plumbing for the call screens. The handler runs the call actions: 1 makes the call (its
 * object is the caller's own photo or video, sent along in the call's ext), 2 answers, 3 refuses
 * and 4 hangs up. The call's outcome is saved as a message of the conversation.
 */
public class CallActivity extends EaseBaseActivity {

    /**
     * The outcome of a call; saveCallRecord picks the record's text from it.
     */
    enum CallingState {
        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME
    }

    /**
     * Decides the direction of the saved record: received from the partner when true, sent to the
     * partner when false.
     */
    protected boolean isInComingCall;
    protected boolean isRefused;
    protected boolean isAnswered;
    protected String username;
    protected String msgid;
    protected int callType;
    /**
     * Only used as the format argument of the saved text. Only the NORMAL text shows it, since
     * Java formatting ignores extra arguments.
     */
    protected String callDruationText;
    /**
     * Stays CANCELLED unless a subclass records another outcome, so a call that never connected is
     * saved as cancelled.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    protected EMCallStateChangeListener callStateListener;

    /**
     * Bound to the main looper, so the call actions run on the UI thread, where the toast and
     * finish in the catch are allowed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        JSONObject ext = new JSONObject();
                        // The object may be null, for example from a plain sendEmptyMessage(1);
                        // the call is then made without a media URL.
                        MwUserMediaVo media = (MwUserMediaVo) msg.obj;
                        if (media != null && media.getMediaType() != null) {
                            // Media type 1 is sent as "videoUrl"; any other non-null type is sent
                            // as "photoUrl".
                            ext.put(media.getMediaType() == 1 ? "videoUrl" : "photoUrl", media.getMediaUrl());
                        }
                        UserVoResp me = CacheManager.Companion.getCacheInstance().getUserVoResp();
                        // Nickname and avatar travel with the call, so the other side can show who
                        // is calling.
                        ext.put("nickName", me.getNickname());
                        ext.put("avatar", me.getAvatar());
                        // The extras go as one JSON string, e.g.
                        // {"photoUrl":…,"nickName":…,"avatar":…}.
                        EMClient.getInstance().callManager().makeVoiceCall(username, ext.toString());
                        break;
                    case 2:
                        // Set before answering, so the flag is already true if answerCall throws
                        // and the catch closes the screen.
                        isAnswered = true;
                        // Ringing stops before each call-manager action, so the ringtone never
                        // outlasts the user's choice.
                        stopCalling();
                        EMClient.getInstance().callManager().answerCall();
                        break;
                    case 3:
                        stopCalling();
                        EMClient.getInstance().callManager().rejectCall();
                        break;
                    case 4:
                        stopCalling();
                        EMClient.getInstance().callManager().endCall();
                        break;
                }
            } catch (Exception e) {
                // No call to act on (it never started or already ended): leave the screen.
                Toast.makeText(CallActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Hangs up through the handler rather than directly, so a timed hang-up also stops ringing and
     * gets the same exception handling.
     */
    protected Runnable timeoutHangup = () -> handler.sendEmptyMessage(4);

    protected void stopCalling() {
        RingingService.Companion.setRinging(false);
    }

    /**
     * Both speaker methods switch the audio to communication mode first; they differ only in
     * routing to the loudspeaker.
     */
    protected void openSpeakerOn() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    protected void closeSpeakerOn() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    protected void saveCallRecord() {
        int text;
        switch (callingState) {
            case NORMAL:
                text = R.string.call_duration_s;
                break;
            case REFUSED:
                text = R.string.Refused;
                break;
            case BEREFUSED:
                text = R.string.The_other_party_refused_to_accept;
                break;
            case OFFLINE:
                text = R.string.The_other_party_is_not_online;
                break;
            case BUSY:
                text = R.string.The_other_is_on_the_phone_please;
                break;
            case NO_RESPONSE:
                text = R.string.The_other_party_did_not_answer_new;
                break;
            case UNANSWERED:
                text = R.string.did_not_answer;
                break;
            case VERSION_NOT_SAME:
                text = R.string.Connection_failure;
                break;
            default:
                text = R.string.Has_been_cancelled;
        }
        EMMessage message;
        // The record's direction matches the call's, so the row's isSent places it on the caller's
        // side.
        if (!isInComingCall) {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(username);
        } else {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
        }
        // E.g. in state NORMAL the text is call_duration_s formatted with callDruationText.
        message.addBody(new EMTextMessageBody(getString(text, callDruationText)));
        // Marks the message as a call record rather than a typed message.
        message.setAttribute("is_voice_call", "true");
        // Marked as successful so the record does not show as pending.
        message.setStatus(EMMessage.Status.SUCCESS);
        // Stored in the local conversation; the next refresh of the chat list shows it.
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    @Override
    protected void onDestroy() {
        stopCalling();
        // Drops pending actions, including a timed hang-up, so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
