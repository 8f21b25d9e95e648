/*
 * Callbacks from InvitationCodeSuccessDialog, each invoked just before it dismisses itself.
 */
package com.quatavio.game.yuewan.widget.dialog

interface InvitationCodeSuccessEventListener {
    fun onCancel()
    fun onConfirm()
}
