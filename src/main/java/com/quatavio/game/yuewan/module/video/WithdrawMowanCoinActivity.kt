/*
 * Lets the user withdraw coins using a wallet snapshot passed in the starting Intent, whose
 * withdrawable coin amount becomes the input hint. Each click re-reads that amount as an integer
 * limit, checks the typed value against it, and posts the request under coinNum. The withdraw-all
 * button fills in the limit instead. The right title action opens the coin withdrawal record list,
 * and a confirmed request returns result code 200 and closes the screen.
 */
package com.quatavio.game.yuewan.module.video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.UserWalletResp

class WithdrawMowanCoinActivity : HttpActivity() {
    /**
     * Read from the "walletResp" extra in initView; it stays null when the caller passed none.
     */
    var walletResp: UserWalletResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_mowan)
        initView()
        initListener()
    }

    fun initView() {
        walletResp = intent.getParcelableExtra("walletResp")
        title_view.text = this.getString(R.string.withdraw_title)
        right.text = this.getString(R.string.withdraw_record)

        walletResp?.let {
            findViewById<EditText>(R.id.withdraw_money_edt).hint = getString(R.string.withdraw_count_coin_hint, it.canWithdrawCoin)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.withdraw_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.withdraw_all_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The limit is recomputed from walletResp on every click and stays 0 when the wallet or
        // its coin value is missing, so every positive entry is then rejected.
        var moneyCoin = 0
        if (!TextUtils.isEmpty(walletResp?.canWithdrawCoin))
            moneyCoin = walletResp?.canWithdrawCoin?.toInt() ?: 0

        super.onClick(v)

        when (v?.id) {
            com.fensavio.app.R.id.withdraw_tv -> {
                val moneyStr = findViewById<EditText>(R.id.withdraw_money_edt).text.toString().trim()
                if (!TextUtils.isEmpty(moneyStr) && (moneyStr.toDoubleOrNull() ?: 0.0) > 0) {
                    // The input is compared as a Double against the integer limit, so with a limit
                    // of 10 an entry of "9.5" passes and "10.5" does not.
                    if (moneyStr.toDouble() > moneyCoin) {
                        showToast(getString(R.string.withdraw_hint_money))
                    } else {
                        applyWithdraw(moneyStr)
                    }
                } else {
                    showToast(getString(R.string.withdraw_input_money))
                }
            }

            com.fensavio.app.R.id.withdraw_all_tv -> {
                // Fills in the integer limit, for example "120" for a coin value of "120", or "0"
                // when there is no wallet.
                findViewById<EditText>(R.id.withdraw_money_edt).setText(moneyCoin.toString())
            }

            else -> {}
        }
    }

    override fun onClickRight() {
        super.onClickRight()
        startActivity(Intent(this, WithdrawMowanCoinListActivity::class.java))
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/pay/userWithdraw/applyWithdrawCoin" -> {
                showToast("提现成功")
                setResult(200)
                finish()
            }
            else -> {}
        }
    }

    private fun applyWithdraw(money: String) {
        // The amount is sent as the trimmed text the user typed, under the coinNum key.
        onPost("/pay/userWithdraw/applyWithdrawCoin", mapOf("coinNum" to money))
    }
}
