/*
 * Reuses the media picker's preview screen as a delete tool. Unless the intent turns it off, the
 * done button becomes a delete icon that removes the shown item. Back and back-click both return
 * the remaining list through done, so the caller receives any deletions.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.PreviewActivity
import com.quatavio.game.yuewan.R

class PreviewPubImageActivity : PreviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delete button is shown when the extra is missing, because the default is true.
        if (intent.getBooleanExtra("key_show_del_btn", true)) {
            this.done.text = ""
            this.done.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            this.done.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.pic_icon_sc, 0)
            this.done.visibility = View.VISIBLE
        } else {
            this.done.visibility = View.GONE
        }
    }

    override fun onDoneClick() {
        preRawList.removeAt(index)
        if (preRawList.isEmpty()) {
            onBackPressed()
        } else {
            // Removing the last item leaves the index one past the end, so it steps back; e.g.
            // with 3 items and index 2, the size drops to 2 and the index to 1.
            if (index == preRawList.size) {
                index--
            }
            setView(preRawList)
        }
    }

    override fun onBackPressed() {
        onBackClick()
    }

    override fun onBackClick() {
        // Both back paths return the current, possibly trimmed list with this fixed code.
        done(preRawList, PickerActivity.RESULT_CODE)
    }
}
