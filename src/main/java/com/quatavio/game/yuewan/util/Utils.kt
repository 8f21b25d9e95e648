/*
 * Small string and system helpers: regex checks for whitespace, passwords and whole-number
 * amounts, phone masking, clipboard copy, top-activity lookup and a pass-through to the sensitive
 * word filter. The methods share no state.
 */
package com.quatavio.game.yuewan.util

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.quatavio.game.yuewan.MoWanApp
import java.util.regex.Matcher
import java.util.regex.Pattern

object Utils {

    /**
     * 判断字符串是否存在空格
     *
     * @param input String
     * @return boolean
     */
    fun containSpace(input: String): Boolean {
        val pattern = "\\s+"
        return Pattern.compile(pattern).matcher(input).find()
    }

    /**
     * 复制内容到粘贴板
     *
     * @param strTxt
     */
    fun copyClipboard(strTxt: String) {
        // Uses the application instance, so callers need no context.
        val clip = MoWanApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        // 创建一个新的文本clip对象
        val clipData = ClipData.newPlainText("Label", strTxt)
        // 把clip对象放在剪贴板中
        clip?.setPrimaryClip(clipData)
    }

    /**
     * 获取栈顶的Activity
     * @param context
     * @return
     *
     * 需要添加权限
     * <uses-permission android:name="android.permission.GET_TASKS" />
     */
    fun getActivityTop(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfo = activityManager.getRunningTasks(1)
        // Takes the first running task and returns its top activity class name, or null if any
        // link in the chain is null.
        return runningTaskInfo?.get(0)?.topActivity?.className
    }

    fun hidePhone(phone: String): String {
        // Masks the four digits after the first three in each run of eleven digits, so 12345678901
        // becomes 123****8901; text without such a run comes back unchanged.
        return Regex("(\\d{3})\\d{4}(\\d{4})").replace(phone, "$1****$2")
    }

    //验证密码是否有效
    fun registerPwdPatten(pwd: String): Boolean {
        //包含英文和数字、6-16个字符
        val pattern = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,16}\$"
        // The lookaheads reject all-digit or all-letter input, so abc123 passes while 123456 and
        // abcdef fail, as does anything outside 6 to 16 letters and digits.
        val matcher = Pattern.compile(pattern).matcher(pwd)
        return matcher.matches()
    }


    //敏感词过滤
    fun replaceSensitiveWord(content: String): String {
        return SensitiveWordFilter.getInstance().replaceSensitiveWord(content)
    }


    /**
     * 检测金额正则表达示
     */
    fun zeroMatcher(money: String): Boolean {
        val pattern: Pattern = Pattern
                .compile("^(0|[1-9][0-9]*)$")
        val matcher: Matcher = pattern.matcher(money)
        // The pattern is anchored at both ends, so find acts as a full match: 0 and 120 pass,
        // while 012, 1.5 and the empty string fail.
        return matcher.find()
    }
}
