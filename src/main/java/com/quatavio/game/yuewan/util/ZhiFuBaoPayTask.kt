/*
 * Runs an Alipay payV2 call for the first order string off the main thread, then tells PayUtil the
 * third-party payment finished, whatever the result map holds.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.os.AsyncTask
import com.alipay.sdk.app.PayTask

/**
 * 支付宝支付
 * @param activity Activity
 */
class ZhiFuBaoPayTask(var activity: Activity) :
        AsyncTask<String?, Void?, Map<String, String>>() {

    override fun doInBackground(vararg orderInfo: String?): Map<String, String> {
        val alipay = PayTask(activity)
        //返回支付结果
        return alipay.payV2(orderInfo[0], true);
    }

    override fun onPostExecute(result: Map<String, String>?) {
        PayUtil.onPayThirdFinish()
    }
}
