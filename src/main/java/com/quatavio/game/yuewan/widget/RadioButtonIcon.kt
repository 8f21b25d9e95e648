/*
 * Holds a normal and a selected resource id, each optionally paired with a URL string.
 */
package com.quatavio.game.yuewan.widget

class RadioButtonIcon (val normalId: Int, val selectedId: Int) {
    var normalUrl: String? = null
    var selectedUrl: String? = null
}
