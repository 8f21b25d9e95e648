/*
 * Chat presenter for video messages that builds video rows and handles taps on a video bubble. A
 * tap first makes sure the thumbnail is settled, then gates playback on the cached user profile,
 * which may show a VIP or real-name dialog. Once allowed, it plays an existing local file at once
 * or downloads the attachment and plays it when the download succeeds. Loading feedback goes
 * through the hosting HttpActivity, so the presenter's context must be one.
 */
package com.quatavio.game.yuewan.easeui.widget.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dmcbig.mediapicker.VideoPlayActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.EMLog;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.base.HttpActivity;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRow;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRowVideo;
import com.quatavio.game.yuewan.util.ActivityJumper;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.util.CacheUtils;

import java.io.File;

public class EaseChatVideoPresenter extends EaseChatFilePresenter {

    private static final String TAG = "EaseChatVideoPresenter";

    /**
     * The host context is cast to HttpActivity, so any other context type throws here. The local
     * path is captured before downloading and reused by the callbacks for playback or cleanup.
     */
    private void downFile(EMMessage message) {
        final String localFilePath = ((EMVideoMessageBody) message.getBody()).getLocalUrl();
        final HttpActivity activity = (HttpActivity) getContext();
        if (localFilePath != null && new File(localFilePath).exists()) {
            showLocalVideo(localFilePath);
        } else {
            // The status callback is registered before the download starts so no result is missed.
            // Each callback hops to the UI thread before touching the loading indicator or
            // starting playback.
            message.setMessageStatusCallback(new EMCallBack() {

                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.dismissLoading();
                            showLocalVideo(localFilePath);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                    // Runs on every progress update, so showLoading may be called many times
                    // during one download.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.showLoading();
                        }
                    });
                }

                @Override
                public void onError(final int error, String msg) {
                    // A failed download removes whatever file exists at the target path, so a
                    // later tap re-downloads instead of playing a partial file.
                    File file = new File(localFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.dismissLoading();
                            // Only a missing-file error gets a toast; other errors just close the
                            // loading indicator.
                            if (error == EMError.FILE_NOT_FOUND) {
                                Toast.makeText(activity.getApplicationContext(), R.string.Video_expired, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            EMClient.getInstance().chatManager().downloadAttachment(message);
        }
    }

    private void showAuthDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_to_auth, null);
        dialog.setView(rootView);
        rootView.findViewById(R.id.dialog_to_auth_cancel).setOnClickListener(v -> dialog.dismiss());
        rootView.findViewById(R.id.dialog_to_auth_action).setOnClickListener(v -> {
            dialog.dismiss();
            ActivityJumper.INSTANCE.toAuthActivity(getContext());
        });
        dialog.show();
        // Window attributes are changed after show(), giving the dialog a fixed dimension-resource
        // width and a centered position.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_300);
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    private void showLocalVideo(String path) {
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        // Both extras are passed to VideoPlayActivity exactly as given.
        intent.putExtra("path", path);
        intent.putExtra("album_type", "1001");
        getContext().startActivity(intent);
    }

    private void showVipDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_to_vip, null);
        dialog.setView(rootView);
        rootView.findViewById(R.id.dialog_to_vip_cancel).setOnClickListener(v -> dialog.dismiss());
        rootView.findViewById(R.id.dialog_to_vip_close).setOnClickListener(v -> dialog.dismiss());
        rootView.findViewById(R.id.dialog_to_vip_action).setOnClickListener(v -> {
            dialog.dismiss();
            ActivityJumper.INSTANCE.toVipCenterActivity(getContext());
        });
        rootView.findViewById(R.id.dialog_to_vip_pay).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_300);
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Returns whether playback may proceed, showing a dialog when it may not. With sex 1 and vip
     * not 1, the pay status cached for payKey decides, and an unpaid key shows the VIP dialog.
     * With any other sex and real not 1, the auth dialog shows. For example sex 1 and vip 1 skips
     * both branches and returns true.
     */
    protected boolean isVipOrAuth(String payKey) {
        if (CacheManager.Companion.getCacheInstance().getSex() == 1 && CacheManager.Companion.getCacheInstance().getVip() != 1) {
            if (CacheUtils.INSTANCE.getPayStatus(payKey)) {
                return true;
            } else {
                showVipDialog();
                return false;
            }
        } else if (CacheManager.Companion.getCacheInstance().getSex() != 1 && CacheManager.Companion.getCacheInstance().getUserVoResp().getReal() != 1) {
            showAuthDialog();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        EMLog.d(TAG, "video view is on click");
        // Since && binds tighter than ||, this passes when thumbnail auto-download is on, or when
        // the thumbnail status is none of DOWNLOADING, PENDING or FAILED. Otherwise the tap only
        // requests the thumbnail and does not play.
        if (EMClient.getInstance().getOptions().getAutodownloadThumbnail() ||
                videoBody.thumbnailDownloadStatus() != EMFileMessageBody.EMDownloadStatus.DOWNLOADING &&
                videoBody.thumbnailDownloadStatus() != EMFileMessageBody.EMDownloadStatus.PENDING &&
                videoBody.thumbnailDownloadStatus() != EMFileMessageBody.EMDownloadStatus.FAILED) {
            // The message's user name is the key for the cached pay status.
            if (isVipOrAuth(message.getUserName())) {
                downFile(message);
            }
        } else {
            // thumbnail not ready yet, fetch it first
            EMClient.getInstance().chatManager().downloadThumbnail(message);
        }
    }

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowVideo(context, message, position, adapter);
    }

}
