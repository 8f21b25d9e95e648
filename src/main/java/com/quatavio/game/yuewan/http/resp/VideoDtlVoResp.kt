/*
 * Holds one video's detail record as mutable fields and lets Android pass it between components
 * through a Parcel. The parcel constructor rebuilds an instance by reading values in exactly the
 * order writeToParcel writes them. playTotal and commentTotal travel as ints and every other field
 * as a nullable string. The platform calls CREATOR to rebuild single instances and arrays.
 */
package com.quatavio.game.yuewan.http.resp

import android.os.Parcel
import android.os.Parcelable

class VideoDtlVoResp() : Parcelable {
    var area: String? = null
    var cateCode: String? = null
    var cateId: String? = null
    var cateType: String? = null
    var cateTypeName: String? = null
    var defId: String? = null
    var director: String? = null
    var faceUrl: String? = null
    var language: String? = null
    var mediaId: String? = null
    var nickName: String? = null
    var playTotal: Int = 0
    var sort: String? = null
    var staring: String? = null
    var subTitle: String? = null
    var title: String? = null
    var userId: String? = null
    var videoId: String? = null
    var description: String? = null
    var status: String? = null
    var commentTotal: Int = 0

    /**
     * Reads must match writeToParcel one for one in order and type. Adding or moving a field on
     * only one side shifts every later value, so for example a string would be read where
     * playTotal's int was written.
     */
    constructor(parcel: Parcel) : this() {
        area = parcel.readString()
        cateCode = parcel.readString()
        cateId = parcel.readString()
        cateType = parcel.readString()
        cateTypeName = parcel.readString()
        defId = parcel.readString()
        director = parcel.readString()
        faceUrl = parcel.readString()
        language = parcel.readString()
        mediaId = parcel.readString()
        nickName = parcel.readString()
        // Ints default to 0 rather than null, so a missing count reads back as 0.
        playTotal = parcel.readInt()
        sort = parcel.readString()
        staring = parcel.readString()
        subTitle = parcel.readString()
        title = parcel.readString()
        userId = parcel.readString()
        videoId = parcel.readString()
        description = parcel.readString()
        status = parcel.readString()
        commentTotal = parcel.readInt()
    }

    /**
     * flags is not used. A null string written here reads back as null, not as an empty string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(cateCode)
        parcel.writeString(cateId)
        parcel.writeString(cateType)
        parcel.writeString(cateTypeName)
        parcel.writeString(defId)
        parcel.writeString(director)
        parcel.writeString(faceUrl)
        parcel.writeString(language)
        parcel.writeString(mediaId)
        parcel.writeString(nickName)
        parcel.writeInt(playTotal)
        parcel.writeString(sort)
        parcel.writeString(staring)
        parcel.writeString(subTitle)
        parcel.writeString(title)
        parcel.writeString(userId)
        parcel.writeString(videoId)
        parcel.writeString(description)
        parcel.writeString(status)
        parcel.writeInt(commentTotal)
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable contract requires a static field named CREATOR, and naming the companion
     * object this way provides it.
     */
    companion object CREATOR : Parcelable.Creator<VideoDtlVoResp> {
        override fun createFromParcel(parcel: Parcel): VideoDtlVoResp {
            return VideoDtlVoResp(parcel)
        }

        /**
         * Every slot starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<VideoDtlVoResp?> {
            return arrayOfNulls(size)
        }
    }
}
