/*
 * Lets the user enter a red envelope amount for the recipient named by the "to" extra, then
 * creates and pays for it in two steps. Tapping send posts the trimmed amount to
 * createRedEnvelope. onSuccess keeps the returned value as redId and opens a payment dialog built
 * from the amount, redId and recipient. When the dialog reports code "0", the activity returns the
 * amount and redId as its result, finishes, and posts an action of type 6. A TextWatcher keeps the
 * amount text in a money format and copies it into a display label.
 */
package com.quatavio.game.yuewan.module.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpPostModel
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.http.req.CreateRedReq
import com.quatavio.game.yuewan.http.req.MwUserActionReq
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.util.ToastUtils
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

class SendRedActivity : HttpActivity() {

    /**
     * Both ids must parse as Int in showPayDialog; redId is filled only by onSuccess, so the
     * dialog can open only after the create call succeeds.
     */
    private var toUserName = "";
    private var redId = "";

    fun friendCreateAction() {
        val req = MwUserActionReq();
        req.friendId = (toUserName)
        req.actionType = 6
        HttpPostModel(object : HttpModelListener {
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
            }

            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
            }

        }).doPost("/user/friend/createAction", req);
    }

    private fun showPayDialog() {
        val bo = StartPayBo()
        val amount = findViewById<EditText>(R.id.send_red_amount).text.toString()
        // The amount is read again from the field, not from the request. For example, "12.50"
        // becomes 12.5 and fills both the paid and payable amounts.
        val amountDouble = amount.trim().toDouble()
        bo.paidAmt = amountDouble
        bo.payableAmt = amountDouble
        bo.redEnvelopeId = redId.toInt()
        bo.productName = this.resources.getString(R.string.one_pay_name)
        bo.spendType = 2
        bo.spendUserId = toUserName.toInt()
        bo.vipId = 0;
        bo.orderMag = "发送红包"
        // The list is non-null asserted and entry 5 is switched off before the dialog opens.
        bo.paymentTypeSupport!!.set(5 , false)
        DialogFactory.getPaymentTipsDialog(this, bo) { it ->
            if ("0" == it.code) {
                val data = Intent()
                // The amount is returned as the Double's string, so an input of "12.50" comes back
                // as "12.5".
                data.putExtra("amount", amountDouble.toString())
                data.putExtra("redId", redId)
                setResult(Activity.RESULT_OK, data)
                finish()
                // finish only schedules closing, so this post still runs after the result is set.
                friendCreateAction();
            }
            // The message is shown whether or not the payment succeeded.
            if (!TextUtils.isEmpty(it.message)) ToastUtils.showToast(it.message!!)
        }.show(supportFragmentManager, "showPayDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_red)
        title_view.setText("发红包")
        setBgColor(
            ContextCompat.getColor(
                this,
                R.color.color_F5F5F5
            )
        )
        // Throws if the "to" extra is absent.
        toUserName = intent.getStringExtra("to")!!

        findViewById<EditText>(R.id.send_red_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Example: "12.345" has length 6 and "." at index 2, so 6-1-2=3 > 2 and the
                    // text is cut to subSequence(0,5) = "12.34". setText runs this watcher again,
                    // and the shorter text passes this check.
                    if (s.length - 1 - s.toString().indexOf(".") > 2) {
                        val charSequence: CharSequence = s.toString()
                            .subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        findViewById<EditText>(R.id.send_red_amount).setText(charSequence)
                        findViewById<EditText>(R.id.send_red_amount)
                            .setSelection(charSequence.length);
                    }
                }

                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    findViewById<EditText>(R.id.send_red_amount).setText("0$s")
                    findViewById<EditText>(R.id.send_red_amount).setSelection(2);
                }
                //如果起始位置为0, 只有第二位为"."时输入有效
                if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
                    //如果第二位为.才有效输入,否则, 则只取第一位.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        findViewById<EditText>(R.id.send_red_amount).setText(s.subSequence(0, 1));
                        // 设置更改后的光标位置
                        findViewById<EditText>(R.id.send_red_amount).setSelection(1);
                    }

                }


                // Re-read from the field because the steps above may have replaced the text; empty
                // text shows "0.00".
                val money = findViewById<EditText>(R.id.send_red_amount).text.toString().trim()

                findViewById<TextView>(R.id.send_red_amount_tv).text =
                    if (TextUtils.isEmpty(money)) "0.00" else money
            }

        })

        findViewById<TextView>(R.id.send_red_action).setOnClickListener {
            // An empty field does nothing; an empty recipient also sends nothing.
            if (findViewById<EditText>(R.id.send_red_amount).text.toString().isEmpty()) {
                return@setOnClickListener
            } else if (toUserName.isNotEmpty()) {
                val createRedReq = CreateRedReq()
                createRedReq.receiveUserId = toUserName
                createRedReq.redEnvelopeAmt = findViewById<EditText>(R.id.send_red_amount).text.toString()
                    .trim()
                onPost("pay/userRedEnvelope/createRedEnvelope", createRedReq)
            }
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "pay/userRedEnvelope/createRedEnvelope" -> {
                // The string form of the response payload is taken as the envelope id; only this
                // url opens the payment dialog.
                redId = any.toString()
                showPayDialog()
            }
        }
    }

}
