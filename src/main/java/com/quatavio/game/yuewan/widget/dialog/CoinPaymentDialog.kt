/*
 * Shows a coin payment confirmation with the order name and an amount whose suffix is drawn in
 * smaller type, then starts payment through PayUtil. body and activity are lateinit and must be
 * assigned before the view is created, because initView reads body and startPay uses activity.
 * initView sets paymentType to 5. startPay sends a clone of body to PayUtil.startPay; when that
 * reports a result, onPayFinishListener receives it and the dialog dismisses.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.PayResultBean
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.util.PayUtil

import kotlinx.android.synthetic.main.dialog_payment_tips.*

class CoinPaymentDialog : DialogFragment() {
    lateinit var body: StartPayBo
    lateinit var activity: HttpActivity
    // Receives the PayResultBean from PayUtil, just before the dialog dismisses.
    var onPayFinishListener: ((PayResultBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the dialog is created so the style applies to the dialog that is shown.
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_payment_tips, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    fun initView() {
        payment_name_tv.text = body.orderMag
        // The number is followed by the coin label, and getPriceText(5) shrinks the last five
        // characters.
        payment_amount.text = "${FormatUtil.getIntFormat(body.payableAmt)}${getString(R.string.payment_confirm_coin)}".getPriceText(5)

        payment_confirm_pay_tv.setOnClickListener {
            startPay()
        }

        payment_delete_iv.setOnClickListener {
            dismiss()
        }

        payment_amount_tv.subTitleText?.run {
            setText(getString(R.string.payment_confirm_coin))
        }

        body.paymentType = 5
    }

    fun startPay() {
        if (body.paymentType == null) {
            activity.showToast(R.string.payment_way_choose)
            return
        }

        // orderMag and paymentTypeCn are cleared on the clone, and only the clone is passed to
        // PayUtil.startPay.
        val bo = body.clone()
        bo.orderMag = null
        bo.paymentTypeCn = null
        PayUtil.startPay(activity, bo) {
            onPayFinishListener?.invoke(it)
            dismiss()
        }
    }

    // Gives the leading characters a 46dp span and the last lastIndex characters a 12dp span;
    // AbsoluteSizeSpan's true flag means dip units. For an 8-character string with lastIndex 5,
    // characters 0 to 2 are 46dp and 3 to 7 are 12dp. A string shorter than lastIndex yields a
    // negative index, which setSpan rejects with an exception.
    private fun String.getPriceText(lastIndex: Int): SpannableString {
        val bigSize = 46
        val rawPriceString = this
        val spannableString = SpannableString(rawPriceString)

        val absoluteBig = AbsoluteSizeSpan(bigSize, true)
        spannableString.setSpan(absoluteBig, 0, rawPriceString.length - lastIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

        val absoluteSmall = AbsoluteSizeSpan(12, true)

        spannableString.setSpan(absoluteSmall, rawPriceString.length - lastIndex, rawPriceString.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

        return spannableString
    }
}
