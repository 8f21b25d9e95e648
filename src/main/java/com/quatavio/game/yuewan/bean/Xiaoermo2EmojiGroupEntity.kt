/*
 * Builds a big-expression emoji group. Each entry pairs a small drawable with the big drawable at
 * the same index and with the label at that index in a string array resource. All of the work runs
 * in the init block, so the list is complete once the constructor returns.
 */
package com.quatavio.game.yuewan.bean

import android.content.Context

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.easeui.domain.EaseEmojicon
import com.quatavio.game.yuewan.easeui.domain.EaseEmojiconGroupEntity

class Xiaoermo2EmojiGroupEntity(context: Context) : EaseEmojiconGroupEntity() {


    /**
     * The two drawable arrays and the string array are matched only by position. If the big array
     * or the label array is shorter than this one, the indexing below throws.
     */
    var emojiSmallArr = arrayOf(R.drawable.yz_bishi, R.drawable.yz_chijing, R.drawable.yz_ciya, R.drawable.yz_daku,
            R.drawable.yz_dese, R.drawable.yz_guzhang, R.drawable.yz_laia, R.drawable.yz_maimeng, R.drawable.yz_qianyan,
            R.drawable.yz_qinwen, R.drawable.yz_se, R.drawable.yz_weiqu, R.drawable.yz_wuyu, R.drawable.xiaoermo2, R.drawable.yz_zaijian,
            R.drawable.yz_zaima)
    var emojiBigArr = arrayOf(R.drawable.yz_b_bishi, R.drawable.yz_b_chijing, R.drawable.yz_b_ciya, R.drawable.yz_b_daku,
            R.drawable.yz_b_dese, R.drawable.yz_b_guzhang, R.drawable.yz_b_laia, R.drawable.yz_b_maimeng, R.drawable.yz_b_qianyan,
            R.drawable.yz_b_qinwen, R.drawable.yz_b_se, R.drawable.yz_b_weiqu, R.drawable.yz_b_wuyu, R.drawable.b_xiaoermo2,
            R.drawable.yz_b_zaijian, R.drawable.yz_b_zaima)

    init {
        name = "yuanzi"
        type = EaseEmojicon.Type.BIG_EXPRESSION
        this.emojiconList =
                emojiSmallArr.mapIndexed { index, i ->
                    EaseEmojicon(i, context.resources.getStringArray(R.array.xiaoermo_emoji_text_array)[index]).apply {
                        this.type = EaseEmojicon.Type.BIG_EXPRESSION
                        this.name = this.emojiText
                        this.bigIcon = emojiBigArr[index]
                        // The code is offset by 1001, so index 0 gives "em1001" and the last of
                        // the sixteen entries, index 15, gives "em1016".
                        this.identityCode = "em${index + 1000 + 1}"
                    }
                }
        this.icon = R.drawable.xiaoermo2
    }
}
