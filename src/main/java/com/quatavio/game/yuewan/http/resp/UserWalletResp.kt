/*
 * Holds a user's wallet, withdrawal and VIP fields, all as nullable strings, and lets Android pass
 * them between components inside a Parcel. writeToParcel writes the seventeen fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * lists must change together. CREATOR is what Android calls to rebuild single instances or arrays
 * from a Parcel.
 */
package com.quatavio.game.yuewan.http.resp

import android.os.Parcel
import android.os.Parcelable

data class UserWalletResp(
    var alipayAccount: String? = null,
    var alipayName: String? = null,
    var balance: String? = null,
    var bankCard: String? = null,
    var canWithdrawBalance: String? = null,
    var gmtCreated: String? = null,
    var gmtModified: String? = null,
    var id: String? = null,
    var canWithdrawCount: String? = null,
    var totalWithdrawCount: String? = null,
    var userId: String? = null,
    var vipEndTime: String? = null,
    var vipFlag: String? = null,
    var surplusDays: String? = null,
    var vipStartTime: String? = null,
    var coin: String? = null,
    var canWithdrawCoin: String? = null
) :Parcelable{
    /**
     * Reading is positional: the n-th readString fills the n-th parameter, so adding or reordering
     * a field here without the same change in writeToParcel silently shifts values into the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A null property is written as a null string and comes back as null, so empty wallet fields
     * survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alipayAccount)
        parcel.writeString(alipayName)
        parcel.writeString(balance)
        parcel.writeString(bankCard)
        parcel.writeString(canWithdrawBalance)
        parcel.writeString(gmtCreated)
        parcel.writeString(gmtModified)
        parcel.writeString(id)
        parcel.writeString(canWithdrawCount)
        parcel.writeString(totalWithdrawCount)
        parcel.writeString(userId)
        parcel.writeString(vipEndTime)
        parcel.writeString(vipFlag)
        parcel.writeString(surplusDays)
        parcel.writeString(vipStartTime)
        parcel.writeString(coin)
        parcel.writeString(canWithdrawCoin)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserWalletResp> {
        override fun createFromParcel(parcel: Parcel): UserWalletResp {
            return UserWalletResp(parcel)
        }

        /**
         * Slots start as null until the framework fills them.
         */
        override fun newArray(size: Int): Array<UserWalletResp?> {
            return arrayOfNulls(size)
        }
    }
}
