/*
 * Share-to-chat action: closes the bottom dialog, notifies the optional share listener, then
 * passes the ShareModel's url, title, content and icon bitmap to ShareUtils.shareWebPage. The
 * target scene is fixed to SendMessageToWX.Req.WXSceneSession.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.util.ShareUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlin.jvm.internal.Ref

class ShareWebPageClickListener(
        private val bottomDialog: Ref.ObjectRef<Any?>,
        private val onShareListener: DialogFactory.OnShareListener?,
        private val context: Context,
        private val shareModel: ShareModel
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (bottomDialog.element as BottomDialog).dismiss()
        // The listener fires before the share call, so it has already been notified if
        // shareWebPage throws afterwards. Nothing here runs if the dismiss cast above fails.
        onShareListener?.onShare()
        // 分享网页
        ShareUtils.shareWebPage(
            context,
            shareModel.shareUrl,
            shareModel.title,
            shareModel.content,
            SendMessageToWX.Req.WXSceneSession,
            shareModel.iconBitmap
        )
    }

}
