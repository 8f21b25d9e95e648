package com.quatavio.game.yuewan.module.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.adapter.square.pub.ChooseImageAdapter;
import com.quatavio.game.yuewan.base.LocationActivity;
import com.quatavio.game.yuewan.bean.StartPayBo;
import com.quatavio.game.yuewan.constant.IntentConstants;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.util.FormatUtil;
import com.quatavio.game.yuewan.widget.dialog.DialogFactory;
import com.valvovik.lib.ali_oss.OnUploadListener;
import com.valvovik.lib.ali_oss.OssHanlderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Base of the publish screens (broadcast and status). Holds the fee of a paid post and the chosen
 * media (from the picker, request code PickerActivity, and the preview that deletes, request code
 * PreviewPubImageActivity), uploads the media before the subclass posts, and asks for the fee of a
 * paid post once it is created.
 * Written in Java because the subclasses read both fee and getFee().
 */
public abstract class BasePubActivity extends LocationActivity {
    private String fee;
    private final ChooseImageAdapter chooseImageAdapter = new ChooseImageAdapter();

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public ChooseImageAdapter getChooseImageAdapter() {
        return chooseImageAdapter;
    }

    /**
     * Called with the uploaded urls joined by "," and the media type of the first item (3 = video).
     */
    public abstract void uploadSuccess(String images, int mediaType);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != PickerActivity.RESULT_CODE) return;
        ArrayList<Media> list = data.getParcelableArrayListExtra("select_result");
        if (requestCode == IntentConstants.ActivityRequestCode.PickerActivity) {
            chooseImageAdapter.addAll(list, false);
        } else if (requestCode == IntentConstants.ActivityRequestCode.PreviewPubImageActivity) {
            chooseImageAdapter.addAll(list, true);
        }
    }

    /**
     * Uploads every file; uploadSuccess follows only when each one got a url, in the chosen order.
     */
    public void uploadImages(List<Media> list) {
        final String[] paths = new String[list.size()];
        for (int i = 0; i < paths.length; i++) {
            Media media = list.get(i);
            paths[i] = TextUtils.isEmpty(media.zipPath) ? media.path : media.zipPath;
        }
        final int mediaType = list.get(0).mediaType;
        final Map<String, String> urls = new HashMap<>();
        showLoading();
        OssHanlderFactory.put(paths, new OnUploadListener() {
            @Override
            public void onUploadSuccess(String filePath, String url) {
                urls.put(filePath, url);
            }

            @Override
            public void onUploadFail(String filePath, Exception e) {
                showToast(getString(R.string.file_upload_failed_) + filePath + " " + e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissLoading();
                if (urls.size() != paths.length) return;
                StringBuilder sb = new StringBuilder();
                for (String path : paths) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(urls.get(path));
                }
                uploadSuccess(sb.toString(), mediaType);
            }
        });
    }

    /**
     * The post is created but not shown until its fee is paid; a paid result closes the screen.
     */
    public void showPaymentTipsDialog(String fee, String momentId) {
        StartPayBo bo = new StartPayBo();
        bo.setPaidAmt(FormatUtil.INSTANCE.stringToDouble(fee));
        bo.setPayableAmt(FormatUtil.INSTANCE.stringToDouble(fee));
        bo.setRedEnvelopeId(0);
        bo.setVipId(0);
        bo.setSpendType(8);
        bo.setBroadcastId(momentId);
        bo.setSpendUserId(CacheManager.Companion.getCacheInstance().getUserId());
        bo.setProductName(getString(R.string.pub_pay_product_name));
        bo.setOrderMag(getString(R.string.pub_pay_product_name));
        DialogFactory.INSTANCE.getPaymentTipsDialog(this, bo, result -> {
            if ("0".equals(result.getCode())) {
                setResult(Activity.RESULT_OK);
                finish();
                showToast(R.string.pub_broadcast_activity_toast_pub_success);
            } else if (!TextUtils.isEmpty(result.getMessage())) {
                showToast(result.getMessage());
            }
            return Unit.INSTANCE;
        }).show(getSupportFragmentManager(), "showPaymentTipsDialog");
    }
}
