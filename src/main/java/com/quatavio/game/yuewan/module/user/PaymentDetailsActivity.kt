/*
 * Shows a read-only summary of a payment taken from the intent's serialized StartPayBo, with its
 * order message, payment method and formatted amount. Pressing confirm hands the result of
 * body.clone(), minus its two display texts, to PayUtil.startPay. A result code of "0" closes the
 * screen and sets the cached vip flag to 1.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.TextUtils

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.util.PayUtil

import kotlinx.android.synthetic.main.activity_payment_detail.*

class PaymentDetailsActivity:HttpActivity() {
    lateinit var body:StartPayBo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_detail)
        title_view.text = getString(R.string.payment_details)
        // The caller must put a StartPayBo under "data"; the cast fails when it is absent or of
        // another type.
        body = intent.getSerializableExtra("data") as StartPayBo
        initView()
    }


    fun initView(){
        payment_order_mag_tv.subTitleText?.text = body.orderMag
        payment_way_tv.subTitleText?.text = body.paymentTypeCn
        payment_amount_tv.subTitleText?.text = FormatUtil.getDoubleFormat(body.payableAmt) + getString(R.string.payment_confirm_yuan)
        payment_confirm.setOnClickListener {
            startPay()
        }
    }

    fun startPay(){

        // The two display-only text fields are nulled on the result of clone() before it is handed
        // to PayUtil, while the views keep reading body.
        var cloneBody = body.clone()
        cloneBody.paymentTypeCn = null
        cloneBody.orderMag = null


        PayUtil.startPay(this,cloneBody){

            // Only code "0" counts as success; any non-empty message, success or failure, is
            // toasted afterwards, even after finish().
            if(it.code == "0"){
                finish()
                CacheManager.cacheInstance.vip = 1
            }
            if (!TextUtils.isEmpty(it.message)) {
                showToast(it.message!!)
            }
        }
    }
}
