/*
 * Lets the user pick a coin package and pay for it. onViewCreated hides the root view, wires the
 * list and close button in initView, then requests the package list; the view becomes visible only
 * when that list arrives, while an error toasts the message and closes the dialog. Tapping a row
 * goes through startPay to showPaymentTipsDialog, which closes this dialog, builds a StartPayBo
 * for that row and hands it to a PaymentTipsDialog. A successful payment result from that dialog
 * is forwarded to onPayFinishListener.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpPostModel
import com.quatavio.game.yuewan.bean.MwCoinConfigVo
import com.quatavio.game.yuewan.bean.PayResultBean
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.widget.adapter.MowanInvestAdapter

/**
 *  陌玩币支付弹窗
 */
class MowanInvestDialog : DialogFragment() {
    /**
     * Used for the loading indicator, toasts and the fragment manager, so it must be assigned
     * before the view is created, since onViewCreated starts the request that uses it.
     */
    lateinit var activity: HttpActivity

    /**
     * Receives the payment result only when its code is "0"; failed results never reach it.
     */
    var onPayFinishListener: ((payResultBean: PayResultBean) -> Unit)? = null

    /**
     * Copied into the left count text once, in initView; setting it after the view is built does
     * not update the text.
     */
    var leftCount: String? = null

    /**
     * Starts empty and is filled by the coin config response; initView attaches it to the list and
     * binds its item clicks.
     */
    var adapter = MowanInvestAdapter(null)

    fun findCoinConfigList() {
        // Both onError and onSuccess dismiss this loading indicator, so it never stays up after
        // the request ends.
        activity.showLoading()
        val httpListener: HttpModelListener = object : HttpModelListener {
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
                activity.dismissLoading()
                activity.showToast(
                    errorMsg
                )
                dismiss()
            }

            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                // Treats the response result as the coin config list; setNewData replaces whatever
                // rows the adapter held before.
                val coinConfigs = baseResp.result as List<MwCoinConfigVo>
                adapter.setNewData(coinConfigs)
                activity.dismissLoading()
                // Reveals the root view that onViewCreated hid; if the fragment's view is already
                // gone, the safe call does nothing.
                view?.visibility = View.VISIBLE
            }

        }
        HttpPostModel(httpListener).doPost(
            "/pay/user/coinConfig/findCoinConfigList", mapOf("" to "")
        )
    }

    fun initView() {
        val investCloseIv = requireView().findViewById<ImageView>(R.id.invest_delete_iv)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.investRecyclerView).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.investRecyclerView).adapter = adapter
        // A row click passes the item straight to startPay; the non-null assertion throws if the
        // adapter reports a null item.
        adapter.onItemClickListener = {
            startPay(it!!)
        }


        investCloseIv.setOnClickListener {
            dismiss()
        }

        val leftCountTv = requireView().findViewById<TextView>(R.id.left_count_tv)
        leftCountTv.text = leftCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style so the dialog layout sets its own full appearance.
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_mowan_invest, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until the coin list loads, so an empty list is never shown; onSuccess reveals it
        // and onError dismisses instead.
        view.visibility = View.GONE

        // initView must run first: it needs requireView() and attaches the adapter that the
        // response then fills.
        initView()
        findCoinConfigList()
    }

    fun showPaymentTipsDialog(id: String, fee: String) {
        // Closes this dialog before opening the payment dialog, so only one is on screen.
        this.dismiss()
        val startPayBo = StartPayBo()
        startPayBo.broadcastId = "0"
        // The fee string is converted the same way for both paid and payable amounts, so no
        // discount is applied.
        startPayBo.paidAmt = FormatUtil.stringToDouble(fee)
        startPayBo.payableAmt = FormatUtil.stringToDouble(fee)
        startPayBo.redEnvelopeId = 0
        startPayBo.coinConfigId = id
        startPayBo.photoId = "0"

        startPayBo.productName = getString(R.string.money_invest_mowan)

        startPayBo.spendType = 5
        startPayBo.spendUserId = CacheManager.cacheInstance.userId
        startPayBo.vipId = 0

        startPayBo.orderMag = getString(R.string.money_invest_mowan)

        // Excludes payment type 5 from this order's supported types; the assertion throws if
        // paymentTypeSupport is null.
        startPayBo.paymentTypeSupport!!.set(5, false)

        // Declared before assignment so the result callback can dismiss the very dialog it belongs
        // to; the callback only runs after the assignment completes.
        var dialog: PaymentTipsDialog? = null
        dialog = DialogFactory.getPaymentTipsDialog(activity, startPayBo) {
            // Success notifies the listener and closes the payment dialog; any other code leaves
            // it open and toasts the message, or stays silent when the message is empty.
            if (it.code == "0") {
                onPayFinishListener?.invoke(it)
                dialog?.dismiss()
            } else if (!TextUtils.isEmpty(it.message)) {
                activity.showToast(it.message!!)
            }

        }
        dialog.show(activity.supportFragmentManager, "showPaymentTipsDialog")

    }

    fun startPay(item: MwCoinConfigVo) {
        // Rows without an id are ignored; a missing currentPrice is passed on as an empty string
        // for FormatUtil to convert.
        if (!TextUtils.isEmpty(item.id)) {
            showPaymentTipsDialog(item.id!!, item.currentPrice?:"")
        }

    }
}
