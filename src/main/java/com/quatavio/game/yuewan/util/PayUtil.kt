/*
 * Runs a payment in two server round trips around a third-party app. startPay posts the order
 * body, keeps the returned payLogId and branches on paymentType: ZhiFuBaoPayTask, a WeChat SDK
 * PayReq, or an immediate success report. After the third-party step, onPayThirdFinish asks the
 * server for the pay log by that payLogId and reports the outcome. The singleton holds the weak
 * Activity, the listener and payLogId across these calls, and each startPay overwrites all three,
 * so only the latest payment is tracked.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.util.Log
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpPostModel
import com.quatavio.game.yuewan.bean.PayResultBean
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.PayInfoResp
import java.lang.ref.WeakReference
import org.json.JSONObject

object PayUtil {

    /**
     * Held weakly so the singleton does not keep a closed Activity alive; findPayLogById gets null
     * from it once the Activity has been collected.
     */
    var activity: WeakReference<Activity>? = null

    /**
     * onPayFinished invokes whichever listener the most recent startPay stored, or nothing if that
     * was null.
     */
    var onPayFinishListener: ((PayResultBean) -> Unit)? = null

    /**
     * Stays null until a startPay request succeeds; findPayLogById sends whatever value it holds
     * at that moment.
     */
    var payLogId: Int? = null

    /**
     * 开始支付
     */
    fun startPay(activity: Activity, body: StartPayBo, onPayFinishListener: ((PayResultBean) -> Unit)? = null) {
        this.onPayFinishListener = onPayFinishListener
        this.activity = WeakReference(activity)
        LoadingUtil.showLoading(activity)
        body.paymentTypeSupport = null
        HttpPostModel(object : HttpModelListener{
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
                // A request failure goes straight to the listener with the server's code and
                // message; onPayFinished also closes the loading shown above.
                onPayFinished(errorCode, errorMsg)
            }

            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                // Closed before the third-party step; the immediate-success branches close it
                // again through onPayFinished.
                LoadingUtil.dismissLoading()
                // The result must be a PayInfoResp, otherwise this cast throws ClassCastException
                // inside the callback.
                val resp = baseResp.result as PayInfoResp
                payLogId = resp.payLogId
                onPayInfoLoadFinish(activity, resp, body)
            }

        }).doPost("/pay/pay/startPay", body)

    }

    /**
     * 获取支付信息完成
     */
    private fun onPayInfoLoadFinish(activity: Activity, resp: PayInfoResp, body: StartPayBo) {
        // A missing paymentType falls back to 1: for example, paymentType null leads to
        // startThirdPay(activity, info, 1), which takes the ZhiFuBaoPayTask branch.
        startThirdPay(activity, resp.payInfo?.payInfo, body.paymentType ?: 1)
    }


    /**
     * 调用三方支付
     */
    private fun startThirdPay(activity: Activity, orderInfo: String?, type: Int) {
        // Only 1 and 2 hand off to a third-party flow. 3 reports nothing to the listener. 4, 5 and
        // any other value report code "0" with the success text at once, without querying the pay
        // log.
        when (type) {
            1 -> {
                //支付宝支付
                zhiFuBaoPay(activity, orderInfo)
            }
            2 -> {
                //微信支付
                weiXinPay(activity, orderInfo)
            }
            3 -> {
                //不做处理
            }
            5 -> {
                onPayFinished("0", activity.getString(R.string.payment_success))
            }

            4 -> {
                onPayFinished("0", activity.getString(R.string.payment_success))
            }
            else -> onPayFinished("0", activity.getString(R.string.payment_success))
        }
    }

    private fun weiXinPay(activity: Activity, orderInfo: String?) {
        val msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID")
        // "1212" (not installed) and "1211" (version too old) are local failure codes that reach
        // the listener the same way server codes do.
        if (!msgApi.isWXAppInstalled) {
            onPayFinished("1212", activity.getString(R.string.pay_wx_not_installed_tip))
            return
        }

        //检测微信版本是否支持支付
        val wxSdkVersion = msgApi.wxAppSupportAPI
        // If the installed WeChat reports a supported API level below PAY_SUPPORTED_SDK_INT, it
        // cannot handle a PayReq.
        if (wxSdkVersion < Build.PAY_SUPPORTED_SDK_INT) {
            onPayFinished("1211", activity.getString(R.string.pay_wx_not_support_tip))
            return
        }
        Log.e("get server pay params:", orderInfo)
        // orderInfo must be a JSON object with the keys partnerid, prepayid, noncestr, timestamp,
        // package and sign. A malformed string or a missing key throws JSONException, which this
        // method does not catch.
        val orderJson = JSONObject(orderInfo)
        val req = PayReq()
        req.appId = "YOUR_WX_APP_ID"
        req.partnerId = orderJson.getString("partnerid")
        req.prepayId = orderJson.getString("prepayid")
        req.nonceStr = orderJson.getString("noncestr")
        req.timeStamp = orderJson.getString("timestamp")
        req.packageValue = orderJson.getString("package")
        req.sign = orderJson.getString("sign")
        req.extData = ""
        // sendReq only hands the request to WeChat. The payment result does not come back to this
        // method, and the flow continues through onPayThirdFinish.
        msgApi.sendReq(req)

    }

    private fun zhiFuBaoPay(activity: Activity, orderInfo: String?) {
        // Passes orderInfo to ZhiFuBaoPayTask; nothing is reported to the listener from here.
        ZhiFuBaoPayTask(activity).execute(orderInfo)
    }

    /**
     * 支付结束回调
     */
    private fun onPayFinished(errorCode: String, errorMsg: String?) {
        // Each result passes through here, so the loading dialog is closed before the listener
        // sees the result.
        LoadingUtil.dismissLoading()
        val resultBean = PayResultBean()
        resultBean.code = errorCode
        resultBean.message = errorMsg
        // Code "0" means success throughout this class; any other code is a server error code or
        // one of the local WeChat check codes.
        onPayFinishListener?.invoke(resultBean)
    }

    /**
     * The final result comes from the server's pay-log lookup, not from the third-party app's own
     * response.
     */
    fun onPayThirdFinish(){
        findPayLogById()
    }

    private fun findPayLogById(){
        // The Activity may be null here, for example before any startPay or after it has been
        // collected.
        LoadingUtil.showLoading(activity?.get())
        HttpPostModel(object : HttpModelListener{
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
               onPayFinished(errorCode,errorMsg)
            }

            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                // Any successful response counts as paid; the response body is not inspected. If
                // the Activity is gone, the message is null.
                onPayFinished("0",activity?.get()?.getString(R.string.payment_success))
            }

        }).doPost("/pay/userPayLog/findPayLogById", mapOf("payLogId" to payLogId?.toString()))
    }

}
