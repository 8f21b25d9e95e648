/*
 * Pairs a broadcast action with the code that handles its extras; ReceiverFactory dispatches by
 * matching the action.
 */
package com.quatavio.game.yuewan.receiver

import android.os.Bundle

abstract class ReceiverExcutor(var action:String? = null){

    abstract fun excute(bundle: Bundle?)
}
