/*
 * Room DAO for the broadcast table: insert, read all or clear rows, each as a deferred RxJava call
 * that runs on subscription.
 */
package com.quatavio.game.yuewan.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.quatavio.game.yuewan.bean.BroadcastBean

import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface BroadcastDao {
    /**
     * Default ABORT conflict strategy: a duplicate primary key fails the Completable.
     */
    @Insert()
    fun insert(broadcasts: MutableList<BroadcastBean>): Completable

    @Query("select * from broadcast")
    fun getAllBroadcast(): Maybe<MutableList<BroadcastBean>>

    @Query("delete from broadcast")
    fun deleteAll(): Completable
}
