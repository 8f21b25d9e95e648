/*
 * Declares a class whose only member is an empty companion object.
 */
package com.galvomex.lib.videoplayer.factory

class PlayerFactory {

    companion object
}
