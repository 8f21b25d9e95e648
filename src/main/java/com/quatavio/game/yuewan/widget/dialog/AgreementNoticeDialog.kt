/*
 * A full-screen dialog fragment that shows the agreement notice. It holds a styled paragraph with
 * two tappable titles, which open WebActivity on the user agreement or the privacy policy, plus
 * agree and disagree buttons. onCreate sets the style, onCreateView inflates the layout, and
 * onViewCreated calls initView. initView must come after the view exists, because every lookup
 * goes through requireView. Neither button dismisses the dialog; each one only calls the listener.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SpanUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.web.WebActivity

class AgreementNoticeDialog : DialogFragment() {



    /**
     * Each append starts a new segment, and the setForegroundColor or setClickSpan call after it
     * styles only that segment. create() then puts the whole text on content_tv.
     */
    fun initView() {
        SpanUtils.with(requireView().findViewById(R.id.content_tv))
                .append("感谢您使用面纱公园，为了更好地保障您的个人利益，请认真阅读")
                .setForegroundColor(resources.getColor(R.color.color_333333))
                .append("《用户协议》").setForegroundColor(resources.getColor(R.color.color_663DFB))
                .setClickSpan(object : ClickableSpan() {
                    // Opens WebActivity with the page title under "name" and the page address
                    // under "url".
                    override fun onClick(widget: View) {
                        //处理事件
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("name", getString(R.string.web_view_agreement_title))
                        intent.putExtra("url", "https://docs.example/#/userAgreement")
                        startActivity(intent)
                    }

                    // 文字样式
                    override fun updateDrawState(ds: TextPaint) {
                        // The default draw state underlines the link and uses the link colour.
                        // These lines keep the purple colour, remove the underline and clear any
                        // shadow.
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.color_663DFB)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                })
                .append("和").setForegroundColor(resources.getColor(R.color.color_333333))
                .append("《隐私政策》").setForegroundColor(resources.getColor(R.color.color_663DFB))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        //处理事件
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("name", getString(R.string.agreement2_title))
                        intent.putExtra("url", "https://docs.example/#/privacyAgreement")
                        startActivity(intent)
                    }

                    // 文字样式
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.color_663DFB)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }).append("的全部内容，同意并接受全部条款后开始使用我们的产品服务。\n" +
                        "若选择不同意，将无法使用我们的产品和服务，并退出应用。")
                .create()

        // With no listener set, the button does nothing.
        requireView().findViewById<Button>(R.id.agree_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.agree()
            }
        })
        requireView().findViewById<TextView>(R.id.not_agree_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.disAgree()
            }
        })
        // The dialog already exists once the view has been created. After this call, a touch
        // outside the dialog no longer closes it, but cancelable is left unchanged.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is created so the style applies to it.
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_agreement_notice, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, when the content is filled in.
        initView()
    }

    /**
     * Must be set by whoever shows the dialog. Both buttons use it through a safe call.
     */
    var listener: AgreeListener? = null;
    interface AgreeListener {
        public fun agree()
        public fun disAgree()
    }
}
