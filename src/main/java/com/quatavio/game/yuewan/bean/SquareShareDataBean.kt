/*
 * Carries the ids, counts and text of a shared square post or video, and lets Android pass it
 * between components through a Parcel. writeToParcel and the Parcel constructor must write and
 * read the fields in the same order, because a Parcel gives values back by position only.
 */
package com.quatavio.game.yuewan.bean

import android.os.Parcel
import android.os.Parcelable

data class SquareShareDataBean(
    var type: Int,
    var defId: Int,
    var mediaId: Int,
    var videoId: String? = null,
    var squareId: String? = null,
    var commentTotal: Int,
    var likeTotal: Int,
    var shareTotal: Int,
    var title: String? = null,
    var description: String? = null,
    var isSelf:Boolean=false
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A final int of 0 gives
     * isSelf true, and any other value gives false.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        0 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeInt(defId)
        writeInt(mediaId)
        writeString(videoId)
        writeString(squareId)
        writeInt(commentTotal)
        writeInt(likeTotal)
        writeInt(shareTotal)
        writeString(title)
        writeString(description)
        // isSelf is stored inverted: 0 means true
        writeInt((if (isSelf) 0 else 1))
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs to rebuild instances
         * from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SquareShareDataBean> = object : Parcelable.Creator<SquareShareDataBean> {
            override fun createFromParcel(source: Parcel): SquareShareDataBean = SquareShareDataBean(source)
            override fun newArray(size: Int): Array<SquareShareDataBean?> = arrayOfNulls(size)
        }
    }
}
