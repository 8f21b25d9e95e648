/*
 * Callbacks for album grid clicks; check receives the adapter and tapped position.
 */
package com.quatavio.game.yuewan.adapter.user

import com.quatavio.game.yuewan.http.resp.UserMediaResp

interface AlbumPhotoEventListener {

    fun add()

    fun delete(item: UserMediaResp)

    fun more()

    fun check(adapter: AlbumPhotoAdapter, position: Int)
}
