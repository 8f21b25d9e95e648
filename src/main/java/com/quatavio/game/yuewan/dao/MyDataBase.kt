/*
 * Room database holding the broadcast and costumer tables, reached through one shared instance
 * whose two DAOs expose RxJava insert, read and clear calls.
 */
package com.quatavio.game.yuewan.dao

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.quatavio.game.yuewan.bean.AttentionListBean
import com.quatavio.game.yuewan.bean.BroadcastBean

@Database(
    entities = [BroadcastBean::class, AttentionListBean::class],
    version = 5,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class MyDataBase : RoomDatabase() {
    companion object {
        private var instance: MyDataBase? = null

        /**
         * Synchronized so concurrent first calls build one database; the application context keeps
         * an Activity from being held by the singleton.
         */
        @Synchronized
        fun get(context: Context): MyDataBase {
            if (instance == null) {
                // On a schema version change with no migration, Room drops and recreates the
                // tables, losing stored rows.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    MyDataBase::class.java,
                    "mowan_db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance!!
        }
    }

    abstract val broadcastDao: BroadcastDao

    abstract val costumerDao: CostumerDao
}
