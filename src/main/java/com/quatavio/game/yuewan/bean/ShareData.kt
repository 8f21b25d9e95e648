/*
 * Carries the counts, IDs and text behind a share action, and serialises them to an Android Parcel
 * so they can be passed between components. writeToParcel and the Parcel constructor must list the
 * ten fields in the same order. CREATOR rebuilds instances through that constructor.
 */
package com.quatavio.game.yuewan.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ShareData(
        var type: Int,
        var defId: Int,
        var mediaId: Int,
        var videoId: String? = null,
        var commentTotal: Int,
        var likeTotal: Int,
        var shareTotal: Int,
        var title: String? = null,
        var description: String? = null,
        var userId: Int
) : Parcelable {
    /**
     * Non-null Int fields use readInt and need no null handling, while the three String fields may
     * come back null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(defId)
        dest.writeInt(mediaId)
        dest.writeString(videoId)
        dest.writeInt(commentTotal)
        dest.writeInt(likeTotal)
        dest.writeInt(shareTotal)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShareData> = object : Parcelable.Creator<ShareData> {
            override fun createFromParcel(source: Parcel): ShareData {
                return ShareData(source)
            }

            override fun newArray(size: Int): Array<ShareData?> {
                return arrayOfNulls(size)
            }
        }
    }


}
