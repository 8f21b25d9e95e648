/*
 * Declares a file-private argument key constant for this package.
 */
package com.quatavio.game.yuewan.module.user.personal

private const val ARG_PARAM1 = "param1"
