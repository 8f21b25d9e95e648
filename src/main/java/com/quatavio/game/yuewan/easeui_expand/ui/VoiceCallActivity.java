/*
 * Runs the voice-call screen on top of CallActivity for both outgoing and incoming calls, showing
 * the peer's nickname, avatar and a muted background video or cover image. For an outgoing call it
 * requests the peer's media and the user's own media, and only when the own-media request finishes
 * does startVoiceChat pass that media to handler message 1 and send the ringing service a false
 * call state. For an incoming call it starts ringing and reads the nickname, avatar and media URLs
 * from the call session's ext JSON. A Hyphenate call-state listener, registered in onCreate and
 * removed in postDelayedCloseMsg, switches the UI on ACCEPTED and turns the DISCONNECTED error
 * into callingState before the record is saved and the screen closes. A timeoutHangup runnable is
 * armed for 50 seconds at creation and cancelled on ACCEPTED or DISCONNECTED.
 */
package com.quatavio.game.yuewan.easeui_expand.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.galvomex.lib.videoplayer.VideoPlayer;
import com.galvomex.lib.videoplayer.bean.MediaData;
import com.galvomex.lib.videoplayer.ui.view.DefaultPlayerView;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.base.listener.HttpModelListener;
import com.quatavio.game.yuewan.base.model.HttpFormModel;
import com.quatavio.game.yuewan.base.model.HttpPostModel;
import com.quatavio.game.yuewan.easeui_expand.DemoHelper;
import com.quatavio.game.yuewan.easeui_expand.utils.PhoneStateManager;
import com.quatavio.game.yuewan.http.req.MwUserActionReq;
import com.quatavio.game.yuewan.http.resp.BaseResp;
import com.quatavio.game.yuewan.http.resp.MwUserMediaVo;
import com.quatavio.game.yuewan.module.user.UserLivenessActivity;
import com.quatavio.game.yuewan.module.user.VipCenterActivity;
import com.quatavio.game.yuewan.service.RingingService;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.util.CacheUtils;
import com.quatavio.game.yuewan.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallActivity extends CallActivity implements View.OnClickListener {

	private Button refuseBtn;
	private Button answerBtn;
	private Button hangupBtn;
	private Chronometer chronometer;
	private TextView netwrokStatusVeiw;
	/**
	 * True while the mute button has paused voice transfer; the phone-state callback checks it so
	 * that the end of a cellular call does not resume audio the user muted.
	 */
	private boolean isMuteState;
	/**
	 * Speaker toggle state; ACCEPTED reads it to keep the earpiece unless the user already turned
	 * hands-free on.
	 */
	private boolean isHandsfreeState;
	/**
	 * Set to true by both hang-up branches of onClick.
	 */
	private boolean endCallTriggerByMe = false;
	private LinearLayout voiceContronlLayout;
	private ImageView muteImage;
	private ImageView handsFreeImage;
	private LinearLayout comingBtnContainer;
	/**
	 * Volatile because the UI thread writes it in startMonitor and stopMonitor while the
	 * CallMonitor thread polls it; without it the loop might never see false.
	 */
	private volatile boolean monitor = false;
	private ImageView cover_view;
	/**
	 * Filled with a localized string in startVoiceChat.
	 */
	String connectedStatus;

	/**
	 * Filled from the incoming call's ext JSON or from checkFriendVideo; a non-empty photoUrl is
	 * preferred over the avatar as the incoming cover.
	 */
	private String videoUrl = null;
	private String photoUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setContentView, so no views, listeners or timeout are set up on this
		// path.
		if (savedInstanceState != null) {
			// 为了防止不在callActivity页面时这个页面被系统回收后，activity重新启动访问到

			finish();
			return;
		}
		setContentView(R.layout.em_activity_voice_call);
		setStatusBarFullTransparent();
		// Cleared again in onDestroy, but only when player_view was bound.
		DemoHelper.getInstance().isVoiceCalling = true;
		// 默认判断
		callType = 0;

		// Bound before any startPlay call, which dereferences player_view without a null check.
		player_view = findViewById(com.fensavio.app.R.id.video_play);
		comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call);
		refuseBtn = (Button) findViewById(R.id.btn_refuse_call);
		answerBtn = (Button) findViewById(R.id.btn_answer_call);
		hangupBtn = (Button) findViewById(R.id.btn_hangup_call);
		muteImage = (ImageView) findViewById(R.id.iv_mute);
		handsFreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		TextView nickTextView = (TextView) findViewById(R.id.tv_nick);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		voiceContronlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		netwrokStatusVeiw = (TextView) findViewById(R.id.tv_network_status);
		cover_view = findViewById(R.id.video_cover_view);
		findViewById(R.id.iv_guaduan).setOnClickListener(this);
		findViewById(com.fensavio.app.R.id.btn_back).setOnClickListener(this);
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);

		// Lights the screen and shows the activity over the lock screen so a call can be seen
		// without unlocking.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		addCallStateListener();
		// A new random id for each screen instance.
		msgid = UUID.randomUUID().toString();
		username = getIntent().getStringExtra("username");
		// false：主动拨出的  true：接听进入的
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		// Falls back to the raw username when the cache has no nickname.
		String nickName = CacheUtils.INSTANCE.getNickName(username);

		String avatar = CacheUtils.INSTANCE.getAvatar(username);
		if (TextUtils.isEmpty(nickName)) {
			nickName = username;
		}
		nickTextView.setText(nickName);

		ImageView appCompatImageView = findViewById(R.id.swing_card);
		// The placeholder follows the current user's own sex, not the peer's: sex 1 uses the man
		// icon and any other value the woman icon. renderVideoBackgroud applies the same rule.
		int img_error = R.drawable.ws_icon_woman;
		if (CacheManager.Companion.getCacheInstance().getSex() == 1) {
			img_error = R.drawable.ws_icon_man;
		}

		RequestOptions requestOptions = new RequestOptions().placeholder(img_error).error(img_error);


		Glide.with(this).load(avatar).apply(requestOptions).into(appCompatImageView);

		// The cover starts as the avatar and may be replaced later by a photo or the incoming
		// cover choice.
		renderVideoBackgroud(avatar);

		/*
		 * 判断是否为来电
		 * */
		if (!isInComingCall) {
			// Both branches hide the voice controls; they appear on ACCEPTED or when the answer
			// button passes its checks.
			voiceContronlLayout.setVisibility(View.INVISIBLE);
			// Both requests run in parallel; checkFriendVideo only affects the background, and
			// checkMyVideo leads on to startVoiceChat.
			checkFriendVideo();
			checkMyVideo();
		} else {
			voiceContronlLayout.setVisibility(View.INVISIBLE);

			// 启动铃声
			Intent ringIntent = new Intent(this, RingingService.class);
			ringIntent.setAction("com.fensavio.app.ring");
			ringIntent.addCategory("com.fensavio.app");
			// True here starts ringing for an incoming call; startVoiceChat sends false.
			ringIntent.putExtra("key_call_state", true);
			startService(ringIntent);

			// Expects a current call session to exist; a null session would throw here.
			String callExt = EMClient.getInstance().callManager().getCurrentCallSession().getExt();
			try {
				// optString returns an empty string for missing keys, and startPlay and the cover
				// choice treat that like null through TextUtils.isEmpty. The nickname and avatar
				// go through the cache and are read back, so the username fallback still applies.
				if (!TextUtils.isEmpty(callExt)) {
					JSONObject jsonObject = new JSONObject(callExt);
					videoUrl = jsonObject.optString("videoUrl");
					photoUrl = jsonObject.optString("photoUrl");
					CacheUtils.INSTANCE.setNickNameAndAvatar(username, jsonObject.optString("nickName"), jsonObject.optString("avatar"));
					nickName = CacheUtils.INSTANCE.getNickName(username);
					avatar = CacheUtils.INSTANCE.getAvatar(username);
					if (TextUtils.isEmpty(nickName)) {
						nickName = username;
					}
					nickTextView.setText(nickName);
					netwrokStatusVeiw.setText(String.format(getString(R.string.voice_chat_wait_connect_s), nickName));
					Glide.with(this).load(avatar).apply(requestOptions).into(appCompatImageView);
					renderVideoBackgroud(avatar);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Example: ext {"photoUrl":"","avatar":"a"} leaves photoUrl empty, so the cover
			// becomes the avatar "a".
			String coverUrl = "";
			if (!TextUtils.isEmpty(photoUrl))
				coverUrl = photoUrl;
			else
				coverUrl = avatar;

			renderVideoBackgroud(coverUrl);
			startPlay(videoUrl);

		}
		//count time
		{
			// Removing first keeps a single pending timeoutHangup; 50000 ms is 50 seconds.
			handler.removeCallbacks(timeoutHangup);
			handler.postDelayed(timeoutHangup, 50000);
		}
		// Runs for both call directions.
		friendCreateAction();
	}

	/*
	 * 标记动态
	 * */
	private void friendCreateAction() {
		// Posts action type 5 for this friend; both callbacks are empty, so a failed request is
		// silently ignored.
		MwUserActionReq request = new MwUserActionReq();
		request.setFriendId(username);
		request.setActionType(5);
		new HttpPostModel(new HttpModelListener() {
			@Override
			public void onSuccess(@NotNull String path, @NotNull BaseResp<?> resp, int code) {
			}

			@Override
			public void onError(@NotNull String path, @NotNull String message, @NotNull String detail, int code) {
			}
		}).doPost("/user/friend/createAction", request);
	}

	void addCallStateListener() {
		// Callbacks may arrive off the UI thread, so every view change is wrapped in
		// runOnUiThread, while the timeout is cancelled straight away through the thread-safe
		// Handler.
		callStateListener = new EMCallStateChangeListener() {

			@Override
			public void onCallStateChanged(CallState callState, CallError error) {

				EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
				switch (callState) {
					case ACCEPTED: // 电话接通成功
						handler.removeCallbacks(timeoutHangup);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								stopCalling();

								// Routes audio to the earpiece unless hands-free was already
								// switched on.
								if (!isHandsfreeState) {
									closeSpeakerOn();
								}

								findViewById(R.id.control_container).setVisibility(View.GONE);

								// 显示通话状态
								voiceContronlLayout.setVisibility(View.VISIBLE);
								chronometer.setVisibility(View.VISIBLE);

								// Setting the base to the current elapsed time makes the display
								// count from 00:00.
								chronometer.setBase(SystemClock.elapsedRealtime());
								// 开始计时
								chronometer.start();
								String str4 = getResources().getString(R.string.In_the_call);

								// Marks the call as normal, starts the monitor thread and listens
								// for cellular calls so they can pause and resume voice transfer.
								callingState = CallingState.NORMAL;
								startMonitor();
								PhoneStateManager.get(VoiceCallActivity.this).addStateCallback(phoneStateCallback);
							}
						});
						break;
					case NETWORK_UNSTABLE:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								netwrokStatusVeiw.setVisibility(View.VISIBLE);
								// ERROR_NO_DATA gets its own message; every other error shows the
								// generic unstable-network text.
								if (error == CallError.ERROR_NO_DATA) {
									netwrokStatusVeiw.setText(R.string.no_call_data);
								} else {
									netwrokStatusVeiw.setText(R.string.network_unstable);
								}
							}
						});
						break;
					case NETWORK_NORMAL:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								netwrokStatusVeiw.setVisibility(View.INVISIBLE);
							}
						});
						break;
					case DISCONNECTED: // 电话断了
						handler.removeCallbacks(timeoutHangup);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								chronometer.stop();
								// Read after stopping so the saved duration matches the last shown
								// value.
								callDruationText = chronometer.getText().toString();
								String str1 = getResources().getString(R.string.Refused);
								String str2 = getResources().getString(R.string.The_other_party_refused_to_accept);
								String str3 = getResources().getString(R.string.Connection_failure);
								String str4 = getResources().getString(R.string.The_other_party_is_not_online);
								String str5 = getResources().getString(R.string.The_other_is_on_the_phone_please);
								String str6 = getResources().getString(R.string.The_other_party_did_not_answer_new);
								String str7 = getResources().getString(R.string.hang_up);
								String str8 = getResources().getString(R.string.The_other_is_hang_up);
								String str9 = getResources().getString(R.string.did_not_answer);
								String str10 = getResources().getString(R.string.Has_been_cancelled);
								String str11 = getResources().getString(R.string.hang_up);

								// Example: an outgoing call that ends before any answer with an
								// error not listed here has isRefused false, isAnswered false and
								// isInComingCall false, so a state other than NORMAL becomes
								// CANCELLED. A call that already reached NORMAL keeps it, and
								// ERROR_TRANSPORT leaves any state untouched.
								if (error == CallError.REJECTED) {
									callingState = CallingState.BEREFUSED;
								} else if (error == CallError.ERROR_TRANSPORT) {
									// 连接失败时保持原状态
								} else if (error == CallError.ERROR_UNAVAILABLE) {
									callingState = CallingState.OFFLINE;
								} else if (error == CallError.ERROR_BUSY) {
									callingState = CallingState.BUSY;
								} else if (error == CallError.ERROR_NORESPONSE) {
									callingState = CallingState.NO_RESPONSE;
								} else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED
										|| error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
									callingState = CallingState.VERSION_NOT_SAME;
								} else {
									if (isRefused) {
										callingState = CallingState.REFUSED;
									} else if (isAnswered) {
										callingState = CallingState.NORMAL;
									} else {
										if (isInComingCall) {
											callingState = CallingState.UNANSWERED;
										} else {
											if (callingState != CallingState.NORMAL) {
												callingState = CallingState.CANCELLED;
											}
										}
									}
								}
								// Every DISCONNECTED ends with saving the record and closing the
								// screen.
								postDelayedCloseMsg();
							}

						});
						break;

					default:
						break;
				}

			}
		};
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}


	void renderVideoBackgroud(String bgUrl) {
		int img_error = R.drawable.ws_icon_woman;
		if (CacheManager.Companion.getCacheInstance().getSex() == 1) {
			img_error = R.drawable.ws_icon_man;
		}
		// centerCrop fills the cover view; Glide replaces any earlier load into the same view, so
		// the last call wins.
		RequestOptions requestOptions = new RequestOptions()
				.placeholder(img_error)
				.error(img_error)
				.centerCrop();


		Glide.with(this).load(bgUrl).apply(requestOptions).into(cover_view);
	}


	/**
	 * 延迟保存通话记录并关闭页面
	 */
	private void postDelayedCloseMsg() {
		// After 200 ms, runOnUiThread makes sure the work runs on the UI thread. The listener is
		// removed first so no further state callbacks arrive, then the phone callback is dropped,
		// the record is saved, and an 800 ms fade starts just before finish.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						removeCallStateListener();
						PhoneStateManager.get(VoiceCallActivity.this).removeStateCallback(phoneStateCallback);
						saveCallRecord();
						Animation animation = new AlphaAnimation(1.0f, 0.0f);
						animation.setDuration(800);
						findViewById(R.id.root_layout).startAnimation(animation);
						finish();
					}
				});

			}
		}, 200);
	}

	void removeCallStateListener() {
		// Removes the same instance that addCallStateListener stored.
		EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
	}

	/**
	 * 通话时的按钮点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_refuse_call) { // 拒绝接听
			// Set before the message so that a DISCONNECTED with an unlisted error becomes
			// REFUSED.
			isRefused = true;
			refuseBtn.setEnabled(false);
			handler.sendEmptyMessage(3);
		} else if (id == R.id.btn_answer_call) { // 接听电话
			//男性需要会员，女性需要实名认证
			boolean canAnwser = !(CacheManager.Companion.getCacheInstance().getSex() == 1 && CacheManager.Companion.getCacheInstance().getVip() != 1);
			canAnwser &= CacheManager.Companion.getCacheInstance().getSex() == 1 || CacheManager.Companion.getCacheInstance().getUserVoResp().getReal() == 1;
			if (canAnwser) {
				// Disabled so repeated taps cannot answer twice.
				answerBtn.setEnabled(false);
				closeSpeakerOn();
			netwrokStatusVeiw.setVisibility(View.GONE);
			comingBtnContainer.setVisibility(View.GONE);
			hangupBtn.setVisibility(View.INVISIBLE);
			voiceContronlLayout.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(2);
				//认证步骤
			} else {
				// Confirming refuses the call through refuseBtn, then opens VipCenterActivity for
				// sex 1 or UserLivenessActivity otherwise; cancelling does nothing and the call
				// keeps ringing.
				Dialog dialog = DialogFactory.INSTANCE.showNormalDialog(this, "", getString(CacheManager.Companion.getCacheInstance().getSex() == 1 ? R.string.dialog_voice_call_go_member : R.string.dialog_voice_call_go_vip), () -> {
					refuseBtn.performClick();
					Intent intent = new Intent(this, CacheManager.Companion.getCacheInstance().getSex() == 1 ? VipCenterActivity.class : UserLivenessActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}, () -> {});
				try {
					// Any exception from show is only logged, so the call stays ringing with no
					// dialog.
					dialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} else if (id == R.id.btn_hangup_call || id == com.fensavio.app.R.id.btn_back) { // 结束通话
			hangupBtn.setEnabled(false);
			chronometer.stop();
			endCallTriggerByMe = true;
			handler.sendEmptyMessage(4);
		} else if (id == R.id.iv_mute) { // 静音开关
			// The flag flips even if the SDK call throws, so the icon and flag can differ from the
			// real transfer state.
			if (isMuteState) {
				// 关闭静音
				muteImage.setImageResource(R.drawable.chat_icon_voice_b);
				try {
					EMClient.getInstance().callManager().resumeVoiceTransfer();
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				isMuteState = false;
			} else {
				// 打开静音
				muteImage.setImageResource(R.drawable.chat_icon_voice_b_b);
				try {
					EMClient.getInstance().callManager().pauseVoiceTransfer();
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				isMuteState = true;
			}
		} else if (id == R.id.iv_handsfree) { // 免提开关
			if (isHandsfreeState) {
				// 关闭免提
				handsFreeImage.setImageResource(R.drawable.chat_icon_voice_c);
				closeSpeakerOn();
				isHandsfreeState = false;
			} else {
				handsFreeImage.setImageResource(R.drawable.chat_icon_voice_c_c);
				openSpeakerOn();
				isHandsfreeState = true;
			}
		} else if (id == R.id.iv_guaduan) {
			hangupBtn.setEnabled(false);
			chronometer.stop();
			endCallTriggerByMe = true;
			handler.sendEmptyMessage(4);
		}

	}

	@Override
	public void onBackPressed() {
		// Does not call super, so the back key never closes the call screen; it only captures the
		// current duration text.
		callDruationText = chronometer.getText().toString();
	}

	/**
	 * Registered on ACCEPTED and removed in postDelayedCloseMsg. OFFHOOK pauses and IDLE resumes
	 * voice transfer only when the user has not muted, so a user mute survives a cellular call.
	 */
	PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {
		@Override
		public void onCallStateChanged(int callState, String phoneNumber) {
			switch (callState) {
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (!isMuteState) {
						try {
							EMClient.getInstance().callManager().pauseVoiceTransfer();
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					break;
				case TelephonyManager.CALL_STATE_IDLE:// 电话挂断或者拒绝了
					if (!isMuteState) {
						try {
							EMClient.getInstance().callManager().resumeVoiceTransfer();
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	};
	private DefaultPlayerView player_view;


	@Override
	protected void onPause() {
		super.onPause();
		player_view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player_view.onResume();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the restored-state path that finishes before any views are bound;
		// the voice-calling flag is reset only inside it.
		if (player_view != null) {
			player_view.onStop();
			DemoHelper.getInstance().isVoiceCalling = false;
		}
		// Ends the monitor loop within one 1500 ms sleep.
		stopMonitor();
		super.onDestroy();
	}

	/**
	 * 启动监控
	 */
	void startMonitor() {
		monitor = true;

		// Assumes a current call session exists when the call is accepted.
		final EMCallSession callSession = EMClient.getInstance().callManager().getCurrentCallSession();
		final boolean isRecord = callSession.isRecordOnServer();
		String serverRecordId = callSession.getServerRecordId();

		EMLog.e("CallActivity", "server record: " + isRecord);
		if (isRecord) {
			EMLog.e("CallActivity", "server record id: " + serverRecordId);
		}

		final String finalServerRecordId = serverRecordId;
		// 启动监控线程，直到 monitor 被置为 false
		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						String str = getApplicationContext().getString(EMClient.getInstance().callManager().isDirectCall() ? R.string.direct_call : R.string.relay_call);
						str += " record? " + isRecord;
						str += " id: " + finalServerRecordId;
					}
				});

				// Polls every 1.5 s until stopMonitor clears the flag; interrupts are swallowed
				// and the loop continues.
				while (monitor) { //监测
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
					}
				}
			}
		}, "CallMonitor").start();
	}

	void stopMonitor() {
		monitor = false;
	}

	void checkFriendVideo() {
		HashMap<String, Object> params = new HashMap<>();
		// Asks the server for the peer's media by friendId.
		params.put("friendId", username);
		new HttpFormModel(new HttpModelListener() {
			@Override
			public void onError(@NotNull String path, @NotNull String message, @NotNull String detail, int code) {
				// startPlay(null) does nothing, so on error the avatar cover stays.
				startPlay(null);
			}

			@Override
			public void onSuccess(@NotNull String path, @NotNull BaseResp<?> resp, int code) {
				// The cast assumes the result is a MwUserMediaVo. Media type 1 plays as video and
				// any other type is used as the cover photo; a null result, null type or empty URL
				// keeps the current cover.
				MwUserMediaVo mediaVo = (MwUserMediaVo) resp.getResult();
				if (mediaVo != null && mediaVo.getMediaType() != null && !TextUtils.isEmpty(mediaVo.getMediaUrl())) {
					if (mediaVo.getMediaType() == 1) {
						videoUrl = mediaVo.getMediaUrl();
						startPlay(videoUrl);
					} else {
						photoUrl = mediaVo.getMediaUrl();
						renderVideoBackgroud(photoUrl);
					}

				}
			}
		}).doForm("/media/user/video", params);
	}


	void startPlay(String url) {
		// An empty or null URL leaves the player untouched.
		if (!TextUtils.isEmpty(url)) {
			player_view.setVisibility(View.VISIBLE);
			player_view.uniqueId = "12345";
			VideoPlayer videoPlayer = new VideoPlayer();
			// Plays with both channels at zero volume, so the video is silent.
			videoPlayer.setVolume(0, 0);
			player_view.setVideoPlayer(videoPlayer);
			List<MediaData> mediaList = new ArrayList<>();
			mediaList.add(new MediaData(url, true, 0));
			player_view.load(this, mediaList);
		}

	}

	void checkMyVideo() {
		HashMap<String, Object> params = new HashMap<>();
		// Sends empty params, so the endpoint answers for the current user.
		new HttpFormModel(new HttpModelListener() {
			@Override
			public void onError(@NotNull String path, @NotNull String message, @NotNull String detail, int code) {
				// Both error and success reach startVoiceChat, so an outgoing call goes ahead even
				// when the request fails, with null media.
				startVoiceChat(null);
			}

			@Override
			public void onSuccess(@NotNull String path, @NotNull BaseResp<?> resp, int code) {
				MwUserMediaVo media = (MwUserMediaVo) resp.getResult();
				startVoiceChat(media);
			}
		}).doForm("/media/user/video", params);
	}

	void startVoiceChat(MwUserMediaVo myMedia) {
		comingBtnContainer.setVisibility(View.INVISIBLE);
		hangupBtn.setVisibility(View.VISIBLE);
		connectedStatus = getResources().getString(R.string.Are_connected_to_each_other);


		//我的语音聊天
		handler.obtainMessage(1, myMedia).sendToTarget();
		Intent ringIntent = new Intent(this, RingingService.class);
		ringIntent.setAction("com.fensavio.app.ring");
		ringIntent.addCategory("com.fensavio.app");
		// False tells the ringing service that this is not an incoming ring.
		ringIntent.putExtra("key_call_state", false);
		startService(ringIntent);

	}

}
