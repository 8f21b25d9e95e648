/*
 * Shows a payment sheet for one StartPayBo: order text, amount, a server-fetched list of payment
 * methods and a confirm button that hands the order to PayUtil. Once the view exists, initView
 * wires the views and findPaymentTypeList loads the methods, keeping those allowed by
 * body.paymentTypeSupport and preselecting one through setPaymentTypeWay. Tapping the method row
 * swaps the summary for the list, and picking an item swaps back and caches the choice. startPay
 * sends a trimmed copy of body and reports the result through onPayFinishListener before
 * dismissing.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.util.PayUtil
import com.quatavio.game.yuewan.widget.TitleView
import com.quatavio.game.yuewan.widget.adapter.PaymentTipsAdapter

/**
 * 支付弹窗
 */
class PaymentTipsDialog() : DialogFragment() {
    // The body travels in the arguments, so the framework can recreate the dialog after a
    // rotation; a recreated dialog takes its host as the activity.
    constructor(body: StartPayBo) : this() {
        arguments = Bundle().apply { putSerializable("body", body) }
    }

    /**
     * Read from arguments on each access, so it works only after the body constructor or the
     * framework has set them.
     */
    val body get() = requireArguments().getSerializable("body") as StartPayBo
    lateinit var activity: HttpActivity
    var adapter = PaymentTipsAdapter(null)

    /**
     * 支付回调
     */
    var onPayFinishListener: ((PayResultBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh dialog needs the caller to assign activity before the view is created, because
        // loading, toasts and payment all use it; on recreation that assignment is gone, so the
        // host is taken and cast here.
        if (savedInstanceState != null) activity = requireActivity() as HttpActivity
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_payment_tips, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        findPaymentTypeList()
    }

    /**
     * 显示所有的支持的支付方式
     */
    fun findPaymentTypeList() {
        activity.showLoading()
        HttpPostModel(object : HttpModelListener {
            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                var firstPaymentTypeVo: PaymentTypeVo? = null
                val showPaymentList = ArrayList<PaymentTypeVo>()
                val data = baseResp.result as ArrayList<PaymentTypeVo>

                data.forEach {
                    if (it.paymentType == null)
                        return@forEach
                    // paymentType is an index into paymentTypeSupport, so values below 1 or at or
                    // past its size are dropped; with a size of 6, only types 1 to 5 can be
                    // listed, and only where their flag is true.
                    if (it.paymentType!! <= 0 || it.paymentType!! >= body.paymentTypeSupport!!.size)
                        return@forEach
                    if (body.paymentTypeSupport!![it.paymentType!!]) {
                        showPaymentList.add(it)

                        // A listed type equal to the cached pay way is preselected; if several
                        // match, the last one wins.
                        val currentPaymentWay = CacheManager.cacheInstance.payWay
                        if (currentPaymentWay == it.paymentType) {
                            firstPaymentTypeVo = it
                        }
                    }
                }

                // The fallback is the first listed entry, so only a shown type can be selected.
                if (firstPaymentTypeVo == null && showPaymentList.size > 0) {
                    firstPaymentTypeVo = showPaymentList[0]
                }

                if (firstPaymentTypeVo != null) {
                    // This runs before the list is filled, so body.paymentType is set and the
                    // summary shown without a tap; an empty list preselects nothing and leaves
                    // startPay asking for a choice.
                    setPaymentTypeWay(firstPaymentTypeVo!!)
                }

                adapter.setNewData(showPaymentList)

                activity.dismissLoading()
            }

            override fun onError(
                url: String, errorCode: String, errorMsg: String, reqCode: Int) {
                activity.dismissLoading()
                activity.showToast(errorMsg)
            }
        })
            .doPost(
                "/pay/pay/findPaymentTypeList",
                mapOf(Pair("spendType", body.spendType?.toString()))
            )

    }

    /**
     * The amount starts as plain yuan text with no size spans; setPaymentTypeWay later replaces it
     * with sized text.
     */
    fun initView() {
        requireView().findViewById<TextView>(R.id.payment_name_tv).text = body.orderMag

        requireView().findViewById<TextView>(R.id.payment_amount).text =
            FormatUtil.getDoubleFormat(body.payableAmt) + getString(R.string.payment_confirm_yuan)

        requireView().findViewById<TextView>(R.id.payment_confirm_pay_tv).setOnClickListener {
            startPay()
        }

        requireView().findViewById<ImageView>(R.id.payment_delete_iv).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TitleView>(R.id.payment_amount_tv).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.payment_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.payment_way_layout).visibility =
                View.VISIBLE
        }

        requireView().findViewById<RecyclerView>(R.id.payment_way_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.payment_way_list).adapter = adapter

        // A picked item becomes the selection and the cached default; a null paymentType is cached
        // as 0, which findPaymentTypeList never matches because it skips types below 1.
        adapter.onItemClickListener = {
            setPaymentTypeWay(it)
            CacheManager.cacheInstance.payWay = it.paymentType ?: 0
        }

    }

    /**
     * The last lastIndex characters get 12 sp and the rest 46 sp; for a seven-character text with
     * lastIndex 3, characters 0 to 3 are 46 sp and 4 to 6 are 12 sp.
     */
    fun getPriceText(price: String, lastIndex: Int) : SpannableString {
        val spannableStr = SpannableString(price)
        // 对价格中的数字改变字体大小
        spannableStr.setSpan(
            AbsoluteSizeSpan(46, true), /*AbsoluteSizeSpan 字体的大小本身不会随着ui适配而改变*/
            0,
            price.length - lastIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // 对价格中的单位改变字体大小
        spannableStr.setSpan(
            AbsoluteSizeSpan(12, true), /*AbsoluteSizeSpan 字体的大小本身不会随着ui适配而改变*/
            price.length - lastIndex,
            price.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannableStr
    }

    /**
     * 设置支付方式
     */
    fun setPaymentTypeWay(it: PaymentTypeVo) {
        requireView().findViewById<LinearLayout>(R.id.payment_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.payment_way_layout).visibility = View.GONE
        requireView().findViewById<TitleView>(R.id.payment_amount_tv).subTitleText?.text = it.paymentTypeCn
        body.paymentType = it.paymentType

        // 支付方式 5 以金币计价
        if (body.paymentType == 5){
            val payAmount: Double = when {
                // A null payableAmt shows as 0 coins; otherwise it is multiplied by 10, so 12.5 is
                // passed to getIntFormat as 125.0.
                body.payableAmt != null -> body.payableAmt!! * 10
                else -> 0.0
            }
            val priceText = FormatUtil.getIntFormat(payAmount) + getString(R.string.payment_confirm_coin)
            // The 3 here and the 1 below set how many trailing characters get the small size.
            requireView().findViewById<TextView>(R.id.payment_amount).text = getPriceText(priceText, 3)
        } else {
            val priceText = FormatUtil.getDoubleFormat(body.payableAmt) + getString(R.string.payment_confirm_yuan)
            requireView().findViewById<TextView>(R.id.payment_amount).text = getPriceText(priceText, 1)
        }
    }

    /**
     * 开始支付
     */
    fun startPay() {
        // Only setPaymentTypeWay sets paymentType, so this catches a tap before any method is
        // preselected or picked.
        if (body.paymentType == null) {
            activity.showToast(R.string.payment_way_choose)
            return
        }

        // orderMag and paymentTypeCn are cleared on the value returned by clone, which is what
        // PayUtil receives.
        val newBody = body.clone()
        newBody.orderMag = null
        newBody.paymentTypeCn = null

        // The listener is notified and the dialog closed only when PayUtil calls this lambda.
        PayUtil.startPay(activity, newBody){ payResultBean ->
            onPayFinishListener?.invoke(payResultBean)
            dismiss()
        }
    }
}
