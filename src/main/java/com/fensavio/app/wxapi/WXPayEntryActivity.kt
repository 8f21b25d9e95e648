/*
 * Receives WeChat payment results. onCreate builds the SDK api and passes it the launching intent,
 * and onNewIntent passes on later intents. The SDK calls onResp, which closes the screen and calls
 * PayUtil.onPayThirdFinish whatever the result code. The timestamped logs record the order of
 * creation, re-dispatch, response and destruction.
 */
package com.fensavio.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.fensavio.app.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.util.PayUtil

class WXPayEntryActivity : HttpActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    private val TAG = "WXPayEntryActivity"
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_result)
        Log.e("ddkodkd","ddd1:"+System.currentTimeMillis())

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api!!.handleIntent(intent, this)
        Log.e("ddkodkd","ddd2:"+System.currentTimeMillis())
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("ddkodkd","ddd5:"+System.currentTimeMillis())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent comes before handleIntent so getIntent matches the result being handled.
        api!!.handleIntent(intent, this)
        Log.e("ddkodkd","ddd3:"+System.currentTimeMillis())
    }

    override fun onReq(req: BaseReq) {}
    /**
     * resp.errCode is not read; success, cancel and failure all take the same path.
     */
    override fun onResp(resp: BaseResp) {
        Log.e("ddkodkd","ddd4:"+System.currentTimeMillis())
        finish()
        // finish only schedules destruction, so this call still runs right after it.
        PayUtil.onPayThirdFinish()
    }
}
