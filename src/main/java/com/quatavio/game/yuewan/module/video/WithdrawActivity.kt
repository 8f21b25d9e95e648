/*
 * Lets the user withdraw cash using a wallet snapshot passed in the starting Intent. The snapshot
 * fills in the withdrawable count and a balance hint. Clicking the withdraw button checks the
 * typed amount against that balance before posting a withdrawal request, and a second button
 * copies the whole balance into the input. The title bar's right action opens the withdrawal
 * record screen. When the server confirms the request, the screen returns result code 200 to its
 * caller and closes.
 */
package com.quatavio.game.yuewan.module.video

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.UserWalletResp

class WithdrawActivity : HttpActivity() {
    /**
     * Read once in initView from the "walletResp" extra; if the caller passed none it stays null,
     * no count or hint is shown, and the balance is treated as 0.
     */
    var walletResp: UserWalletResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        initView()
        initListener()
    }

    fun initView() {
        walletResp = intent.getParcelableExtra("walletResp")
        title_view.text = this.getString(R.string.withdraw_title)
        right.text = this.getString(R.string.withdraw_record)

        walletResp?.let {
            // Html.fromHtml renders any markup the formatted string puts around the count.
            findViewById<TextView>(R.id.withdraw_cash_tv).text = Html.fromHtml(getString(R.string.withdraw_cash_count, it.canWithdrawCount))
            findViewById<EditText>(R.id.withdraw_money_edt).hint = getString(R.string.withdraw_count_hint, it.canWithdrawBalance)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.withdraw_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.withdraw_all_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.fensavio.app.R.id.withdraw_tv -> {
                val moneyStr = findViewById<EditText>(R.id.withdraw_money_edt).text.toString().trim()
                // A missing or empty balance counts as 0.0, so every positive amount is then
                // rejected. Example: with balance "50.5", an input of "60" shows
                // withdraw_hint_money and "50" is posted.
                val canGetMoney = if (!TextUtils.isEmpty(walletResp?.canWithdrawBalance)) {
                    walletResp?.canWithdrawBalance!!.toDouble()
                } else {
                    0.0
                }
                // Empty input, or a value of zero or less, never reaches the balance check and
                // only asks the user to enter an amount.
                if (!TextUtils.isEmpty(moneyStr) && (moneyStr.toDoubleOrNull() ?: 0.0) > 0) {
                    if (moneyStr.toDouble() > canGetMoney) {
                        showToast(getString(R.string.withdraw_hint_money))
                    } else {
                        applyWithdraw(moneyStr)
                    }
                } else {
                    showToast(getString(R.string.withdraw_input_money))
                }
            }

            com.fensavio.app.R.id.withdraw_all_tv -> {
                // Copies the balance string exactly as the server sent it; a null wallet leaves
                // the field empty.
                findViewById<EditText>(R.id.withdraw_money_edt).setText(walletResp?.canWithdrawBalance)
            }

            else -> {}
        }
    }

    override fun onClickRight() {
        super.onClickRight()
        startActivity(Intent(this, WithdrawListActivity::class.java))
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "pay/userWithdraw/applyWithdraw" -> {
                showToast("提现成功")
                // Result code 200 tells the opening screen that a withdrawal went through.
                setResult(200)
                finish()
            }
            else -> {}
        }
    }

    private fun applyWithdraw(money: String) {
        // The amount is sent as the trimmed text the user typed, not as the parsed number.
        onPost("pay/userWithdraw/applyWithdraw", mapOf("applyAmt" to money))
    }
}
