/*
 * Room database for version 5 of the schema, with two tables: broadcast and costumer.
 * createOpenHelper wires a RoomOpenHelper delegate that creates or drops the tables and records
 * the open database. createInvalidationTracker lists the same two tables for change notifications,
 * and clearAllTables empties both in one transaction. Each DAO getter builds its DAO once per
 * database instance and then shares it.
 */
package com.quatavio.game.yuewan.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The database class that Room.databaseBuilder loads by name, in the style of the generated DAO
 * implementations beside it: it creates the two cache tables and hands out the DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDataBase_Impl extends MyDataBase {
  // volatile so that the double-checked creation below gives other threads a fully built DAO.
  private volatile BroadcastDao _broadcastDao;

  private volatile CostumerDao _costumerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version RoomOpenHelper compares with the file's version to decide on
    // migration. The two strings after the delegate are the identity hashes it stores and checks.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes the call harmless on an existing file. Booleans and non-null numbers
        // are INTEGER NOT NULL, while INTEGER columns without that constraint hold nullable
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `broadcast` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueId` TEXT, `nickName` TEXT, `headerUrl` TEXT, `isIdentify` INTEGER NOT NULL, `auditStatus` TEXT, `hasVIP` INTEGER NOT NULL, `pubTime` INTEGER, `imageUrls` TEXT, `sex` INTEGER, `topic` TEXT, `target` TEXT, `arrageContent` TEXT, `extra` TEXT, `mediaType` INTEGER NOT NULL, `userId` TEXT, `likeCount` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `isSelf` INTEGER NOT NULL, `enterNum` INTEGER NOT NULL, `isEnter` INTEGER NOT NULL, `address` TEXT, `arrangeTime` INTEGER, `cityStr` TEXT, `activityTimeType` INTEGER, `commentCount` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `headUrlList` TEXT, `goddess` INTEGER NOT NULL, `real` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `costumer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueId` TEXT, `gender` INTEGER NOT NULL, `headerUrl` TEXT, `nickName` TEXT, `isIdentify` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `tags` TEXT, `isAttention` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `stealthVal` TEXT, `distance` TEXT, `mediaType` INTEGER, `mediaMulti` INTEGER, `mediaUrl` TEXT, `isShowDistance` INTEGER NOT NULL, `goddess` INTEGER NOT NULL, `real` INTEGER NOT NULL, `job` TEXT, `cityName` TEXT, `constellation` TEXT, `age` INTEGER, `albumType` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this during a destructive migration, before createAllTables rebuilds the
        // tables.
        _db.execSQL("DROP TABLE IF EXISTS `broadcast`");
        _db.execSQL("DROP TABLE IF EXISTS `costumer`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Must run on every open so that the base class and the invalidation tracker use this
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // An existing schema is accepted without its columns being compared.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "mowan_db_5", "mowan_db_5");
    // The file name is the one given to the database builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables and no views. The two names are the tables that
    // observers can watch.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "broadcast", "costumer");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // endTransaction in finally commits only once setTransactionSuccessful has been reached. If a
    // DELETE throws, both tables are left as they were.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `broadcast`");
      _db.execSQL("DELETE FROM `costumer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public BroadcastDao getBroadcastDao() {
    // Double-checked locking: the unsynchronized check keeps later calls free of the lock, and the
    // second check inside the lock stops two threads from both building a DAO.
    if (_broadcastDao == null) {
      synchronized (this) {
        if (_broadcastDao == null) {
          _broadcastDao = new BroadcastDao_Impl(this);
        }
      }
    }
    return _broadcastDao;
  }

  @Override
  public CostumerDao getCostumerDao() {
    // Same pattern as getBroadcastDao, for the costumer DAO.
    if (_costumerDao == null) {
      synchronized (this) {
        if (_costumerDao == null) {
          _costumerDao = new CostumerDao_Impl(this);
        }
      }
    }
    return _costumerDao;
  }
}
