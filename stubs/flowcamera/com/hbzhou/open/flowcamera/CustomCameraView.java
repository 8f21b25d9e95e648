// Stand-in for FlowCamera (com.hbzhou.open.flowcamera.CustomCameraView), which the registry does not serve.
// The camera is a device that isn't here: a plain view with a capture button and a back button. A
// tap on the capture button takes a picture (a blank frame saved as JPEG), a long press records a
// video file (no frames: nothing films); each file goes to the FlowCameraListener.
package com.hbzhou.open.flowcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.hbzhou.open.flowcamera.listener.ClickListener;
import com.hbzhou.open.flowcamera.listener.FlowCameraListener;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private int captureMode = BUTTON_STATE_BOTH;
    /**
     * HDR and white balance are only stored and returned. Nothing here applies them to a camera,
     * unlike the real view, which sets them on its camera.
     */
    private Hdr hdrEnable = Hdr.OFF;
    private WhiteBalance whiteBalance = WhiteBalance.AUTO;
    /**
     * Both record limits are stored but never read. A long press reports an empty video at once,
     * whereas the real view records while the button is held, up to the maximum time.
     */
    private int recordVideoMaxTime = 10;
    private int recordVideoMinTime = 1;
    private LifecycleOwner lifecycleOwner;
    private FlowCameraListener flowCameraListener;
    private ClickListener leftClickListener;

    public CustomCameraView(Context context) {
        this(context, null);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        View capture = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        capture.setBackground(circle);
        capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureMode != BUTTON_STATE_ONLY_RECORDER) {
                    takePicture();
                }
            }
        });
        capture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (captureMode == BUTTON_STATE_ONLY_CAPTURE) {
                    return false;
                }
                recordVideo();
                return true;
            }
        });
        addView(capture, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ImageView left = new ImageView(context);
        left.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        addView(left, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.START));
    }

    private File newFile(String prefix, String suffix) throws IOException {
        File dir = new File(getContext().getCacheDir(), "flowcamera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    private void takePicture() {
        if (flowCameraListener == null) {
            return;
        }
        try {
            File file = newFile("IMG_", ".jpg");
            Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            flowCameraListener.captureSuccess(file);
        } catch (IOException e) {
            flowCameraListener.onError(0, e.getMessage(), e);
        }
    }

    private void recordVideo() {
        if (flowCameraListener == null) {
            return;
        }
        try {
            File file = newFile("VID_", ".mp4");
            new FileOutputStream(file).close();
            flowCameraListener.recordSuccess(file);
        } catch (IOException e) {
            flowCameraListener.onError(1, e.getMessage(), e);
        }
    }

    /**
     * This only stores the owner, which nothing reads. The real view binds its camera to this
     * lifecycle.
     */
    public void setBindToLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    public Hdr getHdrEnable() {
        return hdrEnable;
    }

    public void setHdrEnable(Hdr hdrEnable) {
        this.hdrEnable = hdrEnable;
    }

    public void setRecordVideoMaxTime(int seconds) {
        recordVideoMaxTime = seconds;
    }

    public void setRecordVideoMinTime(int seconds) {
        recordVideoMinTime = seconds;
    }

    public void setFlowCameraListener(FlowCameraListener listener) {
        flowCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }
}
