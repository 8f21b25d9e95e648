/*
 * Builds the app's dialogs: two-button confirm prompts, fee and certification prompts, payment
 * dialogs, share and report bottom sheets, and pickers for topics, expected people, dates and
 * tags. Most builders inflate a layout into a SelfDialog or BottomDialog, wire each button to
 * dismiss and then call back, and return the dialog without showing it. showImagePermissionDialog,
 * showSelectPhotoDialog and showTagDialog show their dialog themselves. Many texts and Report
 * calls depend on CacheManager.cacheInstance.sex, where 2 takes one branch and every other value
 * takes the other. The nested interfaces carry the user's choice back to the caller.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.broadcast.ChooseExpectedPersonAdapter
import com.quatavio.game.yuewan.adapter.broadcast.ChooseTopicAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.PayResultBean
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.bean.UserTagBean
import com.quatavio.game.yuewan.bean.searchFilterBean.SearchFilterBean
import com.quatavio.game.yuewan.http.resp.DictionaryVo
import com.quatavio.game.yuewan.module.user.UserLivenessActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.ShareUtils
import com.quatavio.game.yuewan.util.ToastUtils
import com.quatavio.game.yuewan.widget.DateSelectorView
import com.quatavio.game.yuewan.widget.ShareView
import com.quatavio.game.yuewan.widget.adapter.TagAdapter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/*
*  统一dialog
* */
object DialogFactory {
    /**
     * Passes a callback only for the right-hand (OK) button, so tapping cancel only dismisses. The
     * button labels come from the default dl_cancel and dl_ok overload.
     */
    fun showAddBlackDialog(
        activity: HttpActivity,
        callback: OnConfirmClickListener? = null
    ): SelfDialog {
        val title = activity.getString(R.string.black)
        val content = activity.getString(R.string.add_to_black_notice)
        return showNormalDialog(activity, title, content, callback)
    }

    /**
     * When sex is 2, both title and content use the authentication strings. Any other value,
     * including an unset one, uses the recharge strings.
     */
    fun getAlbumIdentifyDialog(
        activity: HttpActivity,
        callback: OnConfirmClickListener? = null
    ): SelfDialog {
        val title = activity.getString(
            if (CacheManager.cacheInstance.sex == 2) R.string.album_authentication
            else R.string.album_recharge
        )
        val content = activity.getString(
            if (CacheManager.cacheInstance.sex == 2) R.string.album_authentication_tip
            else R.string.album_recharge_tip
        )

        return showNormalDialog(
            activity,
            title,
            content,
            callback,
        )
    }

    /**
     * Fills in dl_cancel as the left label and dl_ok as the right label. confirmCallback belongs
     * to the right button and cancelCallback to the left.
     */
    fun showNormalDialog(
        activity: Context, title: String? = null, content: String,
        confirmCallback: OnConfirmClickListener? = null,
        cancelCallback: OnConfirmClickListener? = null
    ): SelfDialog {
        return showNormalDialog(
            activity,
            title,
            content,
            activity.getString(R.string.dl_cancel),
            activity.getString(R.string.dl_ok),
            confirmCallback,
            cancelCallback
        )
    }

    /**
     * Returns the dialog unshown, so the caller must call show(). Each button dismisses first,
     * then calls Report, then runs its callback, so a callback that opens another dialog does not
     * stack it on this one.
     */
    fun showNormalDialog(
        activity: Context, title: String? = null, content: String,
        leftBtn: String, rightBtn: String,
        confirmCallback: OnConfirmClickListener? = null,
        cancelCallback: OnConfirmClickListener? = null
    ): SelfDialog {
        val dialog = SelfDialog(activity)
        val body = LayoutInflater.from(activity).inflate(R.layout.dialog_normal_identify, null)
        val tvTitle = body.findViewById<TextView>(R.id.normal_identify_title)
        // A blank title such as "  " is hidden but is still non-null, so the Report calls below
        // still fire for it. Only a null title skips reporting.
        tvTitle.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        tvTitle.text = title
        val notices = body.findViewById<TextView>(R.id.normal_check_notice)
        notices.text = content
        body.findViewById<TextView>(R.id.btn_normal_cancel).text = leftBtn
        body.findViewById<TextView>(R.id.btn_normal_ok).text = rightBtn
        body.findViewById<TextView>(R.id.btn_normal_cancel).setOnClickListener {
            dialog.dismiss()
            // Report is only called when a title exists. Prompts built with a null title, such as
            // getNormalIdentifyDialog, are never reported.
            if (title != null) {
                Report.clickCommonDialogLeft(title, content, leftBtn, rightBtn)
            }
            cancelCallback?.onClick()
        }
        body.findViewById<TextView>(R.id.btn_normal_ok).setOnClickListener {
            dialog.dismiss()
            if (title != null) {
                Report.clickCommonDialogRight(title, content, leftBtn, rightBtn)
            }
            confirmCallback?.onClick()
        }
        // The dialog cannot be cancelled with back or an outside touch, so one of the two buttons
        // is the only way to close it.
        dialog.setContentView(body, 1.2f)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    /**
     * Shows the dialog at once and returns nothing. The listener receives 0 from open_tv, 1 from
     * look_fire_tv and 2 from red_package_tv. It runs before dismiss, which is the reverse of the
     * order in showNormalDialog.
     */
    fun showImagePermissionDialog(context: Context, listener: OnPermissionListener?) {
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_image_permission, null)
        val dialog = SelfDialog(context)
        dialog.setContentView(
            body
        )

        body.findViewById<TextView>(R.id.open_tv).setOnClickListener {
            listener?.onPermissionSelect(0)
            dialog.dismiss()
            Report.clickClickStart()
        }

        body.findViewById<TextView>(R.id.look_fire_tv).setOnClickListener {
            listener?.onPermissionSelect(1)
            dialog.dismiss()
            Report.clickFire()
        }

        body.findViewById<TextView>(R.id.red_package_tv).setOnClickListener {
            listener?.onPermissionSelect(2)
            dialog.dismiss()
            Report.clickRedBag()
        }

        dialog.show()

    }

    /**
     * The only values passed here are the three codes sent by showImagePermissionDialog.
     */
    interface OnPermissionListener {
        /**
         * 0 开启 、1 看火力、2 抢红包
         */
        fun onPermissionSelect(permission: Int)
    }


    /**
     * Uses the check_ string as the title. The title both fills the member-button format string
     * and is sent with every Report call in getFeeSettingDialog_.
     */
    fun getFeeSettingDialog(
        context: Context,
        goFeeText: String,
        onGoFeeClickListener: (() -> Unit)?
    ): SelfDialog {
        val title = context.getString(R.string.check_)
        return getFeeSettingDialog_(
            context,
            title,
            goFeeText,
            onGoFeeClickListener
        )
    }

    /**
     * Builds the paid-feature prompt. The member button offers a free route, and btn_go_fee takes
     * the paid route through onGoFeeClickListener.
     */
    fun getFeeSettingDialog_(
        context: Context,
        title: String,
        goFeeText: String,
        onGoFeeClickListener: (() -> Unit)?
    ): SelfDialog {
        val dialog = SelfDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_check_fee, null)
        // For sex 2 the member button and its divider are hidden when userVoResp.real is 1. For
        // any other sex they are hidden when vip is 1. Either way the button text is set first, so
        // it is only visible when the matching condition fails.
        if (CacheManager.cacheInstance.sex == 2) {
            view.findViewById<TextView>(R.id.btn_go_member).text =
                String.format(context.getString(R.string.free_check_female_), title)
            if (CacheManager.cacheInstance.userVoResp.real == 1) {
                view.findViewById<TextView>(R.id.btn_go_member).visibility = View.GONE
                view.findViewById<View>(R.id.btn_go_member_line).visibility = View.GONE
            }

        } else {
            view.findViewById<TextView>(R.id.btn_go_member).text =
                String.format(context.getString(R.string.free_check_male_), title)
            if (CacheManager.cacheInstance.vip == 1) {
                view.findViewById<TextView>(R.id.btn_go_member).visibility = View.GONE
                view.findViewById<View>(R.id.btn_go_member_line).visibility = View.GONE
            }
        }
        // Only btn_go_fee invokes onGoFeeClickListener. The member button opens liveness or the
        // VIP centre; close and cancel only dismiss.
        view.findViewById<TextView>(R.id.btn_go_member).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                Report.clickFreeToCertificationThroughDeposit(title, title)
            } else Report.clickFreeAuthForMemberThroughDeposit(title, title)
            // The dialog is wrapped in a Ref.ObjectRef as its element so the listener can reach
            // it. A new listener is built on each tap, and the title is passed twice to the Report
            // call above it.
            FeeSettingGoClickListener(context, title, Ref.ObjectRef<Any?>().apply { element = dialog }, goFeeText, onGoFeeClickListener).onClick(it)
        }
        view.findViewById<TextView>(R.id.fee_title).text = title
        view.findViewById<TextView>(R.id.btn_go_fee).text = goFeeText
        // Dismisses before invoking the callback, so the paid flow starts with this dialog already
        // closed.
        view.findViewById<TextView>(R.id.btn_go_fee).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                Report.clickFreeToCertification(title)
            } else Report.clickFreeToAuthForMember(title)
            dialog.dismiss()
            onGoFeeClickListener?.invoke()
        }
        // Close and cancel log separate Report events by sex. Neither calls onGoFeeClickListener.
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                Report.clickPayCertificationPopupExitClose(title)
            } else Report.clickPopupMemberPaidAuthForMemberPopExitClose(title)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                Report.clickPayCertificationPopupExitCancel(title)
            } else Report.clickPopupMemberPaidAuthForMemberPopExitCancel(title)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Same layout as getFeeSettingDialog_, but the member label is fixed text and is not built
     * from the sex-specific format strings. This variant also never hides the member button based
     * on real or vip.
     */
    fun getFeeSettingDialog_Activation(
        context: Context,
        title: String,
        goFeeText: String,
        onGoFeeClickListener: (() -> Unit)?
    ): SelfDialog {
        val dialog = SelfDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_check_fee, null)
        // This variant reuses dialog_check_fee but hides btn_go_fee and v_go_fee. btn_go_member and
        // the cancel button (relabelled 去认证) open liveness, close only dismisses; none invokes
        // onGoFeeClickListener.
        view.findViewById<TextView>(R.id.btn_go_member).text = "立即认证，免费发布"
        view.findViewById<TextView>(R.id.btn_go_member).setOnClickListener(ActivationFeeLivenessClickListener(title, Ref.ObjectRef<Any?>().apply { element = dialog }, context))
        view.findViewById<TextView>(R.id.fee_title).text = title
        view.findViewById<TextView>(R.id.btn_go_fee).visibility =  View.GONE
        view.findViewById<View>(R.id.v_go_fee).visibility =  View.GONE
        // The close button logs the same exit-close event as the fee dialog, then hands dismissal
        // to ActivationFeeDismissClickListener with the dialog wrapped in a Ref.
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                Report.clickPayCertificationPopupExitClose(title)
            } else Report.clickPopupMemberPaidAuthForMemberPopExitClose(title)
            ActivationFeeDismissClickListener(title, Ref.ObjectRef<Any?>().apply { element = dialog }, context).onClick(it)
        }
        var text = view.findViewById<TextView>(R.id.btn_cancel)
        text.text="去认证"
        // This button still logs the exit-cancel event even though it now leads to liveness.
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                Report.clickPayCertificationPopupExitCancel(title)
            } else Report.clickPopupMemberPaidAuthForMemberPopExitCancel(title)
            ActivationFeeLivenessClickListener(title, Ref.ObjectRef<Any?>().apply { element = dialog }, context).onClick(it)
        }
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Only assigns fields and returns. Nothing is shown or paid until the caller shows the dialog,
     * and onPayFinishListener may stay null.
     */
    fun getCoinPaymentDialog(
        activity: HttpActivity, body: StartPayBo,
        onPayFinishListener: ((PayResultBean) -> Unit)? = null
    ): CoinPaymentDialog {
        val dialog = CoinPaymentDialog()
        dialog.activity = activity
        dialog.body = body
        dialog.onPayFinishListener = onPayFinishListener
        return dialog
    }


    fun getMowanInvestDialog(
        activity: HttpActivity, leftCount: String,
        onPayFinishListener: ((PayResultBean) -> Unit)? = null
    ): MowanInvestDialog {
        val dialog = MowanInvestDialog()
        dialog.activity = activity
        dialog.leftCount = leftCount
        dialog.onPayFinishListener = onPayFinishListener
        return dialog
    }

    /**
     * Same pattern as getCoinPaymentDialog, this time for OncePaymentTipsDialog.
     */
    fun getOncePaymentTipDialot(activity: HttpActivity, body: StartPayBo,
                                onPayFinishListener: ((PayResultBean) -> Unit)? = null
    ): OncePaymentTipsDialog {
        val dialog = OncePaymentTipsDialog()
        dialog.activity = activity
        dialog.body = body
        dialog.onPayFinishListener = onPayFinishListener
        return dialog
    }

    fun getPaymentTipsDialog(
        activity: HttpActivity, body: StartPayBo,
        onPayFinishListener: ((PayResultBean) -> Unit)? = null
    ): PaymentTipsDialog {
        // Unlike the other payment builders, body goes in through the constructor rather than
        // being assigned as a property.
        val dialog = PaymentTipsDialog(body)
        dialog.activity = activity
        dialog.onPayFinishListener = onPayFinishListener
        return dialog
    }

    /**
     * 分享弹窗
     * @param shareModel 分享的数据
     * @param onReportListener 举报监听
     * @param onDeleteListener 删除监听
     * @param onShareListener 分享监听
     */
    fun getShareDialog(
        context: Context, showShare: Boolean = true,
        showReportBtn: Boolean = true, showDelBtn: Boolean = true,
        showBlackBtn: Boolean = true, shareModel: ShareModel,
        onReportListener: OnReportListener? = null,
        onDeleteListener: OnDeleteListener? = null,
        onShareListener: OnShareListener? = null,
        onBlcakListener: OnBlackListener? = null
    ): SelfDialog {
        // A BottomDialog is returned where a SelfDialog is declared. Each show flag only sets its
        // button to VISIBLE or GONE, and a hidden button keeps its listener.
        val dialog = BottomDialog(context)
        val body = ShareView(context, null)
        dialog.setContentView(body, 1f)
        body.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
            Report.clickSharePopupUpContentCancel()
        }
        body.findViewById<View>(R.id.btn_we_chat).visibility =
            if (showShare) View.VISIBLE else View.GONE
        // onShareListener runs before the share itself is started.
        body.findViewById<View>(R.id.btn_we_chat).setOnClickListener {
            onShareListener?.onShare()
            dialog.dismiss()
            // Shares shareUrl, title, content and iconBitmap as a web page to a WeChat chat
            // (WXSceneSession).
            ShareUtils.shareWebPage(context, shareModel.shareUrl, shareModel.title, shareModel.content, SendMessageToWX.Req.WXSceneSession, shareModel.iconBitmap)
            Report.clickSharePopupUpContentImmediateSharingFriend()
        }

        body.findViewById<View>(R.id.btn_report).visibility =
            if (showReportBtn) View.VISIBLE else View.GONE
        // Report, delete and black each run their listener with the model or no argument, then
        // dismiss, then call Report.
        body.findViewById<View>(R.id.btn_report).setOnClickListener {
            onReportListener?.onReport(shareModel)
            dialog.dismiss()
            Report.clickSharePopupUpContentReport()
        }

        body.findViewById<View>(R.id.btn_del).visibility =
            if (showDelBtn) View.VISIBLE else View.GONE
        body.findViewById<View>(R.id.btn_del).setOnClickListener {
            onDeleteListener?.onDelete(shareModel)
            dialog.dismiss()
            Report.clickSharePopupUpContentDelete()
        }

        body.findViewById<View>(R.id.btn_black).visibility =
            if (showBlackBtn) View.VISIBLE else View.GONE
        body.findViewById<View>(R.id.btn_black).setOnClickListener {
            onBlcakListener?.onBlack()
            dialog.dismiss()
            Report.clickSharePopupUpContentBlacklist()
        }
        return dialog
    }

    /**
     * 举报弹窗
     */
    fun getReportDialog(
        context: Context,
        isOpenMsg: Boolean = true,
        isAddBlack: Boolean = false
    ): SelfDialog {
        // Only btn_cancel gets a listener here. btn_msg and btn_add_black get their text and
        // nothing else.
        val dialog = BottomDialog(context)
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_report, null)
        // Each flag picks index 1 when true and 0 when false. With the defaults, isOpenMsg true
        // picks msg_notice_[1] and isAddBlack false picks add_black_[0].
        body.findViewById<TextView>(R.id.btn_msg).text =
            context.resources.getStringArray(R.array.msg_notice_)[if (isOpenMsg) 1 else 0]
        body.findViewById<TextView>(R.id.btn_add_black).text =
            context.resources.getStringArray(R.array.add_black_)[if (isAddBlack) 1 else 0]
        body.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
            Report.clickSharePopupDownCancel()
        }
        dialog.setContentView(body, 1f)
        return dialog
    }

    interface OnShareListener {
        fun onShare()
    }

    interface OnBlackListener {
        fun onBlack()
    }

    interface OnDeleteListener {
        fun onDelete(shareModel: ShareModel)
    }

    interface OnReportListener {
        fun onReport(shareModel: ShareModel)
    }


    /**
     * The same sex switch as getAlbumIdentifyDialog, using the identify-user and add_money
     * strings. The callback runs only on OK.
     */
    fun getPubIdentifyDialog(
        activity: HttpActivity,
        callback: OnConfirmClickListener? = null
    ): SelfDialog {
        val title = activity.getString(
            if (CacheManager.cacheInstance.sex == 2) R.string.square_activity_label_is_identify_user
            else R.string.add_money
        )
        val content = activity.getString(
            if (CacheManager.cacheInstance.sex == 2) R.string.auth_notice_liji_pub
            else R.string.member_notice_liji_pub
        )

        return showNormalDialog(activity, title, content, callback)
    }

    /**
     * 获取用户认证弹窗
     */
    fun getNormalIdentifyDialog(
        activity: HttpActivity,
        callback: OnConfirmClickListener? = null
    ): SelfDialog {
        // The title is null, so it is hidden and neither button calls Report.
        return showNormalDialog(
            activity, null,
            activity.getString(
                if (CacheManager.cacheInstance.sex == 2) R.string.now_go_identify
                else R.string.free_check
            ), callback
        )
    }

    /**
     * 获取用户认证弹窗
     */
    fun getIdentifyDialog(context: Context): SelfDialog {
        // Inside apply, dismiss() and setContentView act on the new SelfDialog, and the dialog is
        // returned unshown.
        return SelfDialog(context).apply {
            setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_go_identify, null).apply {
                findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                    dismiss()
                    Report.clickGoAuthAlertCancel()
                }
                findViewById<TextView>(R.id.btn_ok).setOnClickListener {
                    dismiss()
                    // The dialog is dismissed before identification starts.
                    context.startActivity(Intent(context, UserLivenessActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    Report.clickGoAuthAlertConfirm()
                }
            })
        }
    }

    /**
     * The dialog cannot be cancelled, so the close icon or the confirm listener must dismiss it.
     * The Ref gives DialogFactorySetRedAmountDialogConfirmListener access to the dialog, the body
     * and confirmCallback.
     */
    fun showSetRedAmountDialog(activity: Context, confirmCallback: ((String) -> Unit)): SelfDialog {
        val dialog = SelfDialog(activity)
        val body = LayoutInflater.from(activity).inflate(R.layout.dialog_alburn_red, null)
        body.findViewById<ImageView>(R.id.album_delete_iv).setOnClickListener {
            // Hides the soft keyboard raised by the amount field before dismissing.
            KeyboardUtils.hideSoftInput(body)
            dialog.dismiss()
            Report.clickWealthRedPacketComfirmClose(Report.REDBAG_TYPE_LOUNGE)
        }
        body.findViewById<TextView>(R.id.right_tv).setOnClickListener(
            DialogFactorySetRedAmountDialogConfirmListener(body, Ref.ObjectRef<SelfDialog?>().apply { element = dialog }, activity, confirmCallback))
        // The text watcher receives the whole body, so it can reach views other than the EditText
        // it watches.
        body.findViewById<EditText>(R.id.album_amount_tv).addTextChangedListener(DialogFactorySetRedAmountTextWatcher(body))
        dialog.setContentView(body, 1.2f)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Returns a fragment that the caller must show. The bundle is always attached, so arguments
     * are never null. "key_data" is only present when currentStr is non-null.
     */
    fun chooseBroadcastTimeDialog(
        onChooseListener: ChooseBroadcastTimeDialog.OnChooseListener?,
        currentStr: String? = null, chooseDate: Date
    ): DialogFragment {
        val dialog = ChooseBroadcastTimeDialog()
        dialog.onChooseListener = onChooseListener
        dialog.chooseDate = chooseDate
        val bundle = Bundle()
        currentStr?.let { bundle.putString("key_data", it) }
        dialog.arguments = bundle
        return dialog
    }

    /**
     * data may be null and is passed through unchanged.
     */
    fun createSearchFilteringDialog(
        data: ArrayList<SearchFilterBean>?,
        callback: SearchFilteringDialog.SearchFilterCallBack?
    ): DialogFragment {
        val dialog = SearchFilteringDialog()
        dialog.data = data
        dialog.callback = callback
        return dialog
    }

    /**
     * Tapping title_view closes the dialog. The Ref passes the dialog to
     * BroadcastTopicAdapterListener together with the caller's callback.
     */
    fun getBroadcastTopic(
        context: Context, datas: MutableList<DictionaryVo>,
        callback: OnChooseTopicListener
    ): SelfDialog {
        val dialog = SelfDialog(context)
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_show_topic, null)
        dialog.setContentView(body)
        body.findViewById<View>(R.id.title_view).setOnClickListener {
            dialog.dismiss()
        }
        val adapter = ChooseTopicAdapter(BroadcastTopicAdapterListener(Ref.ObjectRef<Any?>().apply { element = dialog }, callback))
        // The adapter is attached before addAll, so the items go into an adapter the RecyclerView
        // is already bound to.
        body.findViewById<RecyclerView>(R.id.list_view).adapter = adapter
        adapter.addAll(datas)
        return dialog
    }

    fun getExpectedPersonDialog(
        context: Context,
        datas: MutableList<DictionaryVo>,
        chooseDatas: MutableList<DictionaryVo>,
        callback: OnExpectedPersonConfirmListener
    ): SelfDialog {
        val dialog = SelfDialog(context)
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_show_expected_person, null)
        dialog.setContentView(body)
        body.findViewById<View>(R.id.title_view).setOnClickListener {
            dialog.dismiss()
        }
        val adapter = ChooseExpectedPersonAdapter()
        // The adapter keeps its own chooseList, filled from chooseDatas. Selection changes
        // therefore edit that list, not the caller's chooseDatas.
        adapter.chooseList.clear()
        adapter.chooseList.addAll(chooseDatas)
        body.findViewById<RecyclerView>(R.id.list_view).adapter = adapter
        adapter.addAll(datas)

        body.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Passes the adapter's own list object rather than a copy, then dismisses.
            callback.onChoose(adapter.chooseList)
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * The caller's listener is never attached to the selector. It only hears the final year, month
     * and day when OK is tapped.
     */
    fun chooseBroadcastDateDialog(
        context: Context,
        onDateChangeListener: DateSelectorView.OnDateChangeListener
    ): SelfDialog {
        val dialog = BottomDialog(context)
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_date_selector, null)
        dialog.setContentView(body, 1f)

        val dateSelector = body.findViewById<DateSelectorView>(R.id.date_seletor)
        val calendar = Calendar.getInstance()
        // The range starts now; the picker still lists the current day, since it keeps every day
        // that ends after the start.
        val startDate = calendar.time
        // selectable range ends seven days from now
        val endDate = Date(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L)
        dateSelector.setDuring(startDate, endDate)
        dateSelector.renderView()
        // These locals hold the latest values reported by the selector. They start at 0 and stay 0
        // until the inner listener runs.
        var year = 0
        var month = 0
        var day = 0
        // The inner listener replaces any listener the selector had, and it only stores the
        // values.
        dateSelector.onDateChangeListener = object : DateSelectorView.OnDateChangeListener {
            override fun onChange(selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
                year = selectedYear
                month = selectedMonth
                day = selectedDay
            }
        }
        // Called after the listener is set, so any change this call reports lands in year, month
        // and day.
        dateSelector.setChooseTime(Date())
        body.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }
        body.findViewById<View>(R.id.btn_ok).setOnClickListener {

            // Sends whatever was last captured, then dismisses.
            onDateChangeListener.onChange(
                year,
                month,
                day
            )
            dialog.dismiss()
        }
        return dialog
    }


    interface OnExpectedPersonConfirmListener {
        fun onChoose(chooseDatas: MutableList<DictionaryVo>)
    }

    interface OnChooseTopicListener {
        fun onChoose(chooseData: DictionaryVo)
    }

    /**
     * Shows the dialog immediately. Submit dismisses and then calls listener, while the close
     * image only dismisses.
     */
    fun showSelectPhotoDialog(
        context: Context,
        title: String,
        content: String,
        buttonText: String,
        listener: OnConfirmClickListener
    ) {
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_enter_select, null)
        body.findViewById<TextView>(R.id.title_tv).text = title
        body.findViewById<TextView>(R.id.content_tv).text = content
        body.findViewById<Button>(R.id.btn_submit).text = buttonText
        val dialog = SelfDialog(context)
        dialog.setContentView(
            body
        )
        body.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dialog.dismiss()
            listener.onClick()
        }
        body.findViewById<ImageView>(R.id.close_image).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 显示标签选择对话框
     * */
    fun showTagDialog(context: Context, tagList: MutableList<UserTagBean>, listener: OnTagListener,) {
        // Lays the tags out in a three-column vertical grid. The adapter receives tagList and
        // keeps the selection in selectList.
        val body = LayoutInflater.from(context).inflate(R.layout.dialog_show_tag, null)
        val adapter = TagAdapter(tagList)
        body.findViewById<RecyclerView>(R.id.tag_view).layoutManager =
            GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        body.findViewById<RecyclerView>(R.id.tag_view).adapter = adapter
        val dialog = SelfDialog(context)
        dialog.setContentView(
            body
        )
        body.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            //选中的标签
            val userTags = adapter.selectList
            // With nothing selected, a toast is shown and the dialog stays open.
            if (userTags.isNullOrEmpty()) {
                ToastUtils.showToast(context.getString(R.string.please_sel_tag))
                return@setOnClickListener
            }
            // The selected tags are joined with commas, so ["a","b"] becomes "a,b".
            val list = mutableListOf<String>()
            userTags.forEach {
                list.add(it)
            }
            listener.onSelectTag(list.joinToString(separator = ","))
            (context as Activity?)?.currentFocus?.clearFocus()
            // Focus is cleared through the Activity cast before dismissing.
            dialog.dismiss()
        }
        body.findViewById<ImageView>(R.id.close_image).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }


    interface OnTagListener {
        /**
         * 选择标签
         */
        fun onSelectTag(tags: String)
    }


    /**
     * Shared by the two-button prompts and showSelectPhotoDialog. onClick takes no argument, so
     * each button needs its own listener instance.
     */
    interface OnConfirmClickListener {
        fun onClick()
    }
}
