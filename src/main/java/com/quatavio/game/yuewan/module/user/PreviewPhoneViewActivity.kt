/*
 * Shows a swipeable preview of the Media list passed in the intent. It lets the user delete the
 * current item or switch its view type on the server, and returns a result code to the caller.
 * onCreate reads the list and the starting media, setView builds one PreviewFragment per item, and
 * initCheckBox redraws the checkbox and amount label for preRawList[index]. The shared index field
 * ties together the pager, the requests and their replies: onPageSelected moves it, and onSuccess
 * applies the server's change at that position. resultType stays 0 until a request succeeds, and
 * backFinish hands it to setResult.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dmcbig.mediapicker.CurrentIndexInterface
import com.dmcbig.mediapicker.entity.Media
import com.dmcbig.mediapicker.view.HackyViewPager
import com.dmcbig.mediapicker.view.PreviewFragment
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.MwUserMediaViewBoReq
import com.quatavio.game.yuewan.util.FormatUtil

class PreviewPhoneViewActivity : HttpActivity(), View.OnClickListener, ViewPager.OnPageChangeListener, CurrentIndexInterface {
    /**
     * Items being previewed; its order always matches fragmentArrayList, so one index addresses
     * both lists.
     */
    lateinit var preRawList: ArrayList<Media>
    internal var media: Media? = null
    /**
     * Position of the shown item in preRawList; starts at 0, or at the position of the media
     * extra.
     */
    internal var index = 0
    internal var albumType: String = ""
    /**
     * Filled with every item only when no media extra is given.
     */
    lateinit var selects: ArrayList<Media>
    val fragmentArrayList: ArrayList<PreviewFragment> = ArrayList()
    /**
     * Passed to setResult on exit; becomes 300 after any successful delete or view-type update.
     */
    var resultType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_vidoe)
        showActionBar(false)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<TextView>(R.id.bar_title).setOnClickListener(this)
        preRawList = intent.getParcelableArrayListExtra<Media>("pre_raw_List")!!
        media = intent.getParcelableExtra("media")
        albumType = intent.getStringExtra("album_type")
        selects = java.util.ArrayList<Media>()
        if (media == null) {
            selects.addAll(preRawList)
        } else {
            // The media extra must equal an element of preRawList; otherwise indexOf gives -1 and
            // preRawList[index] in initCheckBox throws.
            index = preRawList.indexOf(media!!)
        }
        // index must be set first, because setView uses it as the pager's starting page and
        // initCheckBox reads preRawList[index].
        setView(preRawList)
        initCheckBox()
    }

    private fun backFinish() {
        setResult(resultType, intent)
        finish()
    }

    override fun onBackPressed() {
        backFinish()
    }

    private fun deletePhoto() {
        // The message resource is picked from the current item's mediaType: 2 selects
        // album_delete_image, any other value album_delete_video.
        val delete_hint = getString(if (preRawList[index].mediaType == 2)
            R.string.album_delete_image
        else
            R.string.album_delete_video)
        AlertDialog.Builder(this)
                .setMessage(delete_hint)
                .setPositiveButton("确定") { di, which ->
                    val mediaIds = ArrayList<String>()
                    mediaIds.add(preRawList[index].id.toString())
                    // Nothing changes locally here; the item is removed only when onSuccess
                    // receives a reply for this same path string.
                    onPost("media/user/delete", mediaIds)
                    di.dismiss()
                }
                .setNegativeButton("取消") { di, which -> di.dismiss() }
                .create().show()
    }

    private fun initCheckBox() {
        val checkBox = findViewById<CheckBox>(R.id.checkbox_read_burn)
        val media = preRawList[index]
        // The checkbox and amount label are hidden only for mediaType 3 items whose viewType is
        // not 1.
        if (media.mediaType == 3 && media.viewType != 1) {
            checkBox.visibility = View.GONE
            val tv = findViewById<TextView>(R.id.checkbox_red)
            tv.visibility = View.GONE
        } else {
            findViewById<CheckBox>(R.id.checkbox_read_burn).visibility = View.VISIBLE
        }
        // viewType 1 shows the amount and a checked box; 0 and 2 show the read-burn label, checked
        // only for 2; other values leave the text as it was.
        when (media.viewType) {
            1 -> {
                checkBox.setText("")
                checkBox.isChecked = if (media.viewType == 1) true else false
                (findViewById<TextView>(R.id.checkbox_red)).setText(FormatUtil.getIntFormat(media.amount))
                (findViewById<TextView>(R.id.checkbox_red)).setVisibility(View.VISIBLE)
            }
            0, 2 -> {
                checkBox.text = Html.fromHtml(getString(R.string.album_read_burn_seconds, "2s"))
                checkBox.isChecked = if (media.viewType == 2) true else false
                (findViewById<TextView>(R.id.checkbox_red)).visibility = View.GONE
            }
        }
        // The isPressed test means only a user tap sends a request, because setting isChecked in
        // code fires this listener too. Each call replaces the listener, so it always acts on the
        // current item.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked -> if (buttonView.isPressed) updateViewType(media) }
    }


    private fun setView(default_list: ArrayList<Media>) {
        var i = 0
        for (item in default_list) {
            val currentFragment = PreviewFragment.newInstance(item, albumType)
            fragmentArrayList.add(currentFragment)
            // Each fragment is told its position in the list.
            fragmentArrayList[i].index = i
            i++
        }
        (findViewById<HackyViewPager>(R.id.viewpager)).adapter = AdapterFragment(getSupportFragmentManager(), fragmentArrayList)
        (findViewById<HackyViewPager>(R.id.viewpager)).currentItem = index
        (findViewById<HackyViewPager>(R.id.viewpager)).addOnPageChangeListener(this)
    }

    // Toggles the view type: 1 or 2 becomes "0", anything else becomes "2"
    private fun updateViewType(media: Media) {
        // The local viewType is left as is here; onSuccess applies the same mapping once the
        // server accepts the request.
        var viewType =
                if (media.viewType == 2 || media.viewType == 1) "0" else "2"
        var request = MwUserMediaViewBoReq()
        request.viewType = viewType
        val mediaIds = ArrayList<String>()
        mediaIds.add(media.id.toString())
        request.mediaIds = mediaIds
        onPost("/media/user/updateViewType", request)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.fensavio.app.R.id.btn_back -> backFinish()
            com.fensavio.app.R.id.bar_title -> deletePhoto()
        }
    }

    override fun getCurrentIndex(): Int {
        return index
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The old page is stopped before index moves, and the new one started after, so only the
        // shown page plays.
        fragmentArrayList[index].stopPlay()
        index = position
        fragmentArrayList[position].startPlay()
        initCheckBox()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    inner class AdapterFragment(fm: FragmentManager, private val mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as PreviewFragment
            fragment.index = position
            fragmentArrayList[position] = fragment
            return fragment
        }
    }

    fun setBarStatus() {
        Log.e("setBarStatus", "setBarStatus")
        val top = findViewById<View>(R.id.top)
        if (top.visibility == View.VISIBLE) {
            top.visibility = View.GONE
        } else {
            top.visibility = View.VISIBLE
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/media/user/updateViewType" -> {
                resultType = 300
                val item = preRawList[index]
                // Mirrors the value sent in updateViewType, e.g. 2 becomes 0, so the local item
                // matches the server.
                item.viewType = if (item.viewType == 2 || item.viewType == 1) 0 else 2
                initCheckBox()
            }
            "media/user/delete" -> {
                resultType = 300
                // Removing at the same index from both lists keeps them aligned before the adapter
                // is rebuilt.
                preRawList.removeAt(index)
                fragmentArrayList.removeAt(index)
                (findViewById<HackyViewPager>(R.id.viewpager)).adapter = AdapterFragment(getSupportFragmentManager(), fragmentArrayList)
                // After a delete the view returns to the first item; if nothing is left, the
                // screen closes through backFinish with result 300.
                if (preRawList.size > 0) {
                    index = 0
                    initCheckBox()
                } else {
                    onBackPressed()
                }
            }
        }
    }
}
