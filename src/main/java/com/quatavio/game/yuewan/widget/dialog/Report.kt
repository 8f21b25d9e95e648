/*
 * Gives the dialogs one named entry point per clickable control, each taking the texts or the
 * source it would report. Every body is empty, so a call ignores its arguments and returns at
 * once.
 */
package com.quatavio.game.yuewan.widget.dialog

/**
 * Click reports of the dialogs for analytics. The app has no analytics service, so each report is
 * a no-op.
 */
object Report {
    const val REDBAG_TYPE_LOUNGE = 1

    fun clickCommonDialogLeft(title: String, content: String, leftBtn: String, rightBtn: String) {}
    fun clickCommonDialogRight(title: String, content: String, leftBtn: String, rightBtn: String) {}
    fun clickClickStart() {}
    fun clickFire() {}
    fun clickRedBag() {}
    fun clickFreeToCertificationThroughDeposit(title: String, from: String) {}
    fun clickFreeAuthForMemberThroughDeposit(title: String, from: String) {}
    fun clickFreeToCertification(title: String) {}
    fun clickFreeToAuthForMember(title: String) {}
    fun clickPayCertificationPopupExitClose(title: String) {}
    fun clickPopupMemberPaidAuthForMemberPopExitClose(title: String) {}
    fun clickPayCertificationPopupExitCancel(title: String) {}
    fun clickPopupMemberPaidAuthForMemberPopExitCancel(title: String) {}
    fun clickSharePopupUpContentCancel() {}
    fun clickSharePopupUpContentImmediateSharingFriend() {}
    fun clickSharePopupUpContentReport() {}
    fun clickSharePopupUpContentDelete() {}
    fun clickSharePopupUpContentBlacklist() {}
    fun clickSharePopupDownCancel() {}
    fun clickGoAuthAlertCancel() {}
    fun clickGoAuthAlertConfirm() {}
    /**
     * type is ignored like every other argument; REDBAG_TYPE_LOUNGE is one Int value a caller can
     * hand in.
     */
    fun clickWealthRedPacketComfirmClose(type: Int) {}
}
