/*
 * A full-screen camera screen that configures the camera view from the "mode" extra and returns
 * the resulting file to the caller. captureSuccess returns type 2 and recordSuccess returns type
 * 1. Both return RESULT_OK with the file's absolute path under "dataUri".
 */
package com.quatavio.game.yuewan.module.video

import android.app.Activity
import android.os.Bundle

import com.hbzhou.open.flowcamera.CustomCameraView
import com.hbzhou.open.flowcamera.listener.ClickListener
import com.hbzhou.open.flowcamera.listener.FlowCameraListener
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.WhiteBalance
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.BaseActivity

import java.io.File

class RecorderActivity: BaseActivity() {
    override fun setFullScreen(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.quatavio.game.yuewan.R.layout.activity_recorder)
        showActionBar(false)

        // The caller's "mode" extra goes straight into captureMode, with BUTTON_STATE_BOTH used
        // when none is passed.
        val mode = intent.getIntExtra("mode", CustomCameraView.BUTTON_STATE_BOTH)
        val customCamera = findViewById<CustomCameraView>(R.id.customCamera)
        customCamera.setBindToLifecycle(this)
        customCamera.setWhiteBalance(WhiteBalance.AUTO)
        customCamera.captureMode = mode
        customCamera.hdrEnable = Hdr.ON
        // Sets the recording length bounds on the view: at most 14 and at least 4, in the view's
        // own units.
        customCamera.setRecordVideoMaxTime(14)
        customCamera.setRecordVideoMinTime(4)
        customCamera.setFlowCameraListener(object : FlowCameraListener {
            override fun captureSuccess(file: File) {
                val bundle = Bundle()
                bundle.putString("dataUri", file.absolutePath)
                bundle.putInt("type", 2)
                // The result extras are added to the activity's own launching intent, so any
                // extras the caller put there, such as mode, are returned too.
                setResult(Activity.RESULT_OK, intent.putExtras(bundle))
                finish()
            }

            override fun recordSuccess(file: File) {
                val bundle = Bundle()
                bundle.putString("dataUri", file.absolutePath)
                bundle.putInt("type", 1)
                setResult(Activity.RESULT_OK, intent.putExtras(bundle))
                finish()
            }

            // Errors are not reported: the screen stays open and no result is set.
            override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
            }

        })

        // The left button finishes without setResult, so the caller receives the default
        // RESULT_CANCELED.
        customCamera.setLeftClickListener(object : ClickListener{
            override fun onClick() {
                finish()
            }
        })
    }

}
