// Stand-in for FlowCamera (com.hbzhou.open.flowcamera.listener.FlowCameraListener), which the registry does not serve.
package com.hbzhou.open.flowcamera.listener;

import java.io.File;

public interface FlowCameraListener {
    void captureSuccess(File file);

    void recordSuccess(File file);

    void onError(int videoCaptureError, String message, Throwable cause);
}
