/*
 * Room DAO for the costumer table holding AttentionListBean rows, with RxJava insert, read-all and
 * clear calls run on subscription.
 */
package com.quatavio.game.yuewan.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.quatavio.game.yuewan.bean.AttentionListBean

import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface CostumerDao {

    /**
     * With the default ABORT strategy, a duplicate primary key fails the whole Completable.
     */
    @Insert()
    fun insert(beans: List<AttentionListBean>): Completable

    @Query("select * from costumer")
    fun getAllCostumer(): Maybe<List<AttentionListBean>>

    @Query("delete from costumer")
    fun deleteAll(): Completable

}
