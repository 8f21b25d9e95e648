/*
 * Another user's whole album in a four-column grid. The list comes from the caller under
 * pre_raw_List, and the owner under key_user_id and key_user_avatar. Tapping an item opens the
 * permission-checked preview for request 100; its result (code 200) carries the list back with
 * the items' new paid and viewed states, which replace the grid.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.widget.adapter.ItsAlbumAdapter
import com.quatavio.game.yuewan.widget.divider.GridDividerItemDecoration

import kotlinx.android.synthetic.main.activity_its_album.*

class ItsAlbumActivity : HttpActivity() {

    var userId = ""
        private set
    var userAvatar = ""
    private lateinit var adapter: ItsAlbumAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_its_album)
        title_view.text = getString(R.string.its_album)
        userId = intent.getStringExtra(IntentConstants.KEY_USER_ID) ?: ""
        userAvatar = intent.getStringExtra(IntentConstants.KEY_USER_AVATAR) ?: ""
        adapter = ItsAlbumAdapter(this, ArrayList())
        album_rcy.layoutManager = GridLayoutManager(this, 4)
        album_rcy.addItemDecoration(GridDividerItemDecoration(5, 5, -1))
        album_rcy.adapter = adapter
        intent.getParcelableArrayListExtra<Media>("pre_raw_List")?.let { adapter.addAll(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 200) {
            data?.getParcelableArrayListExtra<Media>("pre_raw_List")?.let {
                adapter.clean()
                adapter.addAll(it)
            }
        }
    }
}
