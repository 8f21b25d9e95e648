/*
 * Turns a like count into a short label: 0 gives an empty string and 1 to 999 stay as digits.
 * Thousands get one decimal and "k" (1500 gives "1.5k"), ten-thousands one decimal and "W" (25000
 * gives "2.5W"), and larger counts whole ten-thousands (123456 gives "12W").
 */
package com.quatavio.game.yuewan.util

class LikeCountTransUtil {
    companion object{
        fun getTransStr(count: Int): String {
           return when(count) {
                0 -> {
                    ""
                }
                in 1..999 -> {
                    count.toString()
                }
                in 1000..9999 -> {
                    val number = count/1000.0f
                    String.format("%.1f", number)+"k"
                }
               in 10000..99999->{
                   val number = count/10000.0f
                   String.format("%.1f", number)+"W"
               }
                else -> {
                    "${count/10000}"+"W"
                }
            }
        }
    }
}
