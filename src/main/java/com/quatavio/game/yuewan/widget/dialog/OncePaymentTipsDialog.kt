/*
 * Shows a frameless dialog that loads payment types from the server and starts a payment with the
 * one the user taps. Once the view exists, initView wires the list and its click handler, and then
 * findPaymentTypeList fills the adapter. A tap writes the chosen paymentType into body and calls
 * startPay, which hands a trimmed clone to PayUtil. When the payment finishes, onPayFinishListener
 * gets the result and the dialog closes.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpPostModel
import com.quatavio.game.yuewan.bean.PayResultBean
import com.quatavio.game.yuewan.bean.PaymentTypeVo
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.util.PayUtil
import com.quatavio.game.yuewan.widget.adapter.PaymentTipsAdapter

class OncePaymentTipsDialog: DialogFragment() {

    // Getter renamed so it does not clash with Fragment.getActivity()
    @get:JvmName("getActivity_2")
    lateinit var activity: HttpActivity
    /**
     * Both activity and body must be assigned before the view is created, since onViewCreated uses
     * activity at once and a tap writes to body; reading either while unassigned throws.
     */
    lateinit var body: StartPayBo

    var adapter = PaymentTipsAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.QUDemoFullStyle);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_once_payment_tips, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        findPaymentTypeList()
    }

    fun initView(){
        val paymentWayList: RecyclerView = view!!.findViewById(R.id.payment_way_list)
        paymentWayList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        paymentWayList.adapter = adapter
        adapter.onItemClickListener = {
            body.paymentType = it.paymentType
            startPay()
        }
    }
    fun findPaymentTypeList(){
        activity.showLoading()
        HttpPostModel(object : HttpModelListener{
            override fun onError(
                url: String,
                errorCode: String,
                errorMsg: String,
                reqCode: Int
            ) {
                activity.dismissLoading()
                activity.showToast(errorMsg)
            }

            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                // The result is cast unchecked to a list of PaymentTypeVo, and loading is
                // dismissed only after the adapter holds the data.
                adapter.setNewData(baseResp.result as List<PaymentTypeVo>)
                activity.dismissLoading()
            }

        }).doPost(
            "/pay/pay/findPaymentTypeList",
            mapOf("" to "")
        )
    }
    fun startPay(){
        // A tap always sets paymentType before this runs, but it is still null when the tapped
        // item carries none, so the user is asked to choose.
        if(body.paymentType == null){
            activity.showToast(R.string.payment_way_choose)
            return
        }
        // orderMag and paymentTypeCn are cleared on the clone() result, not on body, before it is
        // passed to PayUtil.
        val bo = body.clone()
        bo.orderMag = null
        bo.paymentTypeCn = null
        // The listener runs before dismiss, so the caller gets the result while the dialog is
        // still showing.
        PayUtil.startPay(activity,bo){
            onPayFinishListener?.invoke(it)
            this.dismiss()
        }
    }

    var onPayFinishListener: ((it: PayResultBean) -> Unit)? = null

}
