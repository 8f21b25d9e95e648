/*
 * Masks each listed word with as many asterisks through one shared instance whose word set callers
 * assign. Words are applied in set order, so where two words overlap the result can depend on that
 * order.
 */
package com.quatavio.game.yuewan.util

/**
 * Replaces every listed sensitive word with as many '*'.
 */
class SensitiveWordFilter private constructor() {
    var words: Set<String> = HashSet()

    fun replaceSensitiveWord(content: String): String {
        var result = content
        for (word in words) {
            if (word.isNotEmpty()) result = result.replace(word, "*".repeat(word.length))
        }
        return result
    }

    companion object {
        private val instance = SensitiveWordFilter()

        @JvmStatic
        fun getInstance() = instance
    }
}
