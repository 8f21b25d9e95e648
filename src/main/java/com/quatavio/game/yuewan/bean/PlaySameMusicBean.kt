/*
 * Carries a music entry with its user's display details, and flattens it to an Android Parcel and
 * back. The secondary constructor, reached through CREATOR, reads fields in the order
 * writeToParcel writes them.
 */
package com.quatavio.game.yuewan.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class PlaySameMusicBean(
    var faceUrl: String?,
    var avatars: String?,
    var nickName: String?,
    var musicName: String?,
    var musicId: Int?,
    var usedNum: Int?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; reordering either side shifts every later
     * field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(faceUrl)
        dest.writeString(avatars)
        dest.writeString(nickName)
        dest.writeString(musicName)
        // writeValue tags the value's type, so a null Int survives the round trip, unlike
        // writeInt.
        dest.writeValue(musicId)
        dest.writeValue(usedNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaySameMusicBean> = object : Parcelable.Creator<PlaySameMusicBean> {
            override fun createFromParcel(source: Parcel): PlaySameMusicBean {
                return PlaySameMusicBean(source)
            }

            override fun newArray(size: Int): Array<PlaySameMusicBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
