/*
 * Shows a customer-service contact screen. On creation it asks the server for the customer-service
 * dictionary entry and writes the first returned value into the official-contact text view. The
 * copy button copies whatever that text view currently shows to the clipboard, confirms with a
 * toast and opens WeChat. onCreate sets the layout before any view lookup and issues the request
 * only after the views are ready.
 */
package com.quatavio.game.yuewan.module.video

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.util.Utils

/**
 * 联系客服
 */
class ContactCustomerActivity : HttpActivity() {

    /**
     * Registers the activity itself as the click handler, so taps on the copy button are routed to
     * onClick below.
     */
    fun initListener() {
        findViewById<TextView>(R.id.contact_copy_tv).setOnClickListener(this)
    }

    fun initView() {
        title_view.text = getString(R.string.contact_customer_title)
    }

    /**
     * Calls super first so the base class still gets every click. The copy branch then copies the
     * text view's current content, which is still the layout's initial text until the dictionary
     * response arrives.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.fensavio.app.R.id.contact_copy_tv -> {
                val textView = findViewById<TextView>(R.id.contact_official_tv)
                val wetChat = textView.text.toString()
                Utils.copyClipboard(wetChat)
                showToast(getString(R.string.contact_suc))
                getWeChatApi()
            }
        }
    }


    /**
     * Order matters here: the layout must be inflated before initView and initListener look up
     * views by id. The dictionary request is sent last, once the view it fills is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_customer)
        initView()
        initListener()
        dictionary()
    }

    /**
     * Only the first element of a non-empty list is used. A null or empty response leaves the text
     * view unchanged. The casts assume this url always delivers a List of DictionaryResp.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/dictionary/field" -> {
                any?.let {
                    if ((it as List<*>).isNotEmpty()) {
                        val textView = findViewById<TextView>(R.id.contact_official_tv)
                        textView.text = (it[0] as DictionaryResp).fieldVal
                    }
                }
            }
        }
    }

    /**
     * 获取客服配置
     */
    private fun dictionary() {
        // The fieldTag picks which dictionary field the server returns. onSuccess matches the
        // response on the same url.
        onGet("user/dictionary/field", mapOf(Pair("fieldTag", "CUSTOMER_SERVICE_CONFIG")))
    }

    //跳转到微信
    private fun getWeChatApi() {
        // Starts the launcher activity of the named external package in a new task. If that
        // package is absent, startActivity throws ActivityNotFoundException and a toast is shown
        // instead.
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast(getString(R.string.contact_check))
        }
    }
}
