/*
 * Stores and reads AttentionListBean rows in the costumer table through a Room database, wrapping
 * each operation in an RxJava source that does its work only when subscribed. The constructor
 * builds two reusable statements: an insert adapter that binds 23 bean fields by position, and a
 * shared delete-all statement. insert and deleteAll each run in their own transaction on the
 * shared database, while getAllCostumer maps every cursor row back into a new bean, column by
 * column. Tags pass through Converters in both directions, so the stored text form is whatever
 * fromArrayList writes and fromString reads back.
 */
package com.quatavio.game.yuewan.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatavio.game.yuewan.bean.AttentionListBean;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CostumerDao_Impl implements CostumerDao {
  /**
   * Database that every operation runs against; it supplies transactions, queries and the pooling
   * of shared statements.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused on every insert call; it compiles createQuery's SQL
   * and fills it for each bean through bind.
   */
  private final EntityInsertionAdapter<AttentionListBean> __insertionAdapterOfAttentionListBean;

  /**
   * Pooled statement shared by all deleteAll calls; each use must acquire it and then release it
   * so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CostumerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttentionListBean = new EntityInsertionAdapter<AttentionListBean>(__db) {
      @Override
      public String createQuery() {
        // The 23 placeholders must stay in the same order as the bind indexes 1 to 23 below.
        // nullif turns a bound id of 0 into NULL, so a bean with id 0 leaves the stored id to the
        // table's key definition. OR ABORT makes a constraint conflict throw instead of replacing
        // or skipping the row.
        return "INSERT OR ABORT INTO `costumer` (`id`,`uniqueId`,`gender`,`headerUrl`,`nickName`,`isIdentify`,`isVip`,`tags`,`isAttention`,`isOnline`,`stealthVal`,`distance`,`mediaType`,`mediaMulti`,`mediaUrl`,`isShowDistance`,`goddess`,`real`,`job`,`cityName`,`constellation`,`age`,`albumType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttentionListBean value) {
        // The raw id is bound here; the SQL itself, not this code, maps 0 to NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable String is bound as SQL NULL when absent rather than being passed to
        // bindString.
        if (value.getUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniqueId());
        }
        stmt.bindLong(3, value.getGender());
        if (value.getHeaderUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeaderUrl());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickName());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and getAllCostumer reads them back with a nonzero test.
        _tmp = value.isIdentify() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVip() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final String _tmp_2;
        // The tag list is turned into a single text value; a null result is stored as NULL.
        _tmp_2 = Converters.fromArrayList(value.getTags());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isAttention() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isOnline() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        if (value.getStealthVal() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStealthVal());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDistance());
        }
        // mediaType is a boxed Integer, so the null check comes before unboxing, which keeps NULL
        // distinct from 0 and avoids a NullPointerException.
        if (value.getMediaType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMediaType());
        }
        if (value.getMediaMulti() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMediaMulti());
        }
        if (value.getMediaUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaUrl());
        }
        final int _tmp_5;
        _tmp_5 = value.isShowDistance() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        // goddess and real are bound as plain integers with no null handling.
        stmt.bindLong(17, value.getGoddess());
        stmt.bindLong(18, value.getReal());
        if (value.getJob() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getJob());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCityName());
        }
        if (value.getConstellation() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getConstellation());
        }
        // age is nullable like mediaType and gets the same null check.
        if (value.getAge() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getAge());
        }
        // This is the last placeholder; adding a column means extending both the column list in
        // createQuery and the indexes here.
        stmt.bindLong(23, value.getAlbumType());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "delete from costumer";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final List<AttentionListBean> beans) {
    // The callable runs on each subscription, so subscribing twice inserts the same list twice and
    // can hit the ABORT conflict.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole list goes into one transaction. If any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row already inserted. An empty list commits
        // an empty transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAttentionListBean.insert(beans);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction in finally commits only when the transaction was marked successful;
          // otherwise it rolls back, and the exception still reaches the subscriber.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction begins and released in finally after it ends, so the
        // pooled statement returns to the pool even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The affected-row count is discarded; the Completable only signals completion or error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<List<AttentionListBean>> getAllCostumer() {
    final String _sql = "select * from costumer";
    // Acquired once, when getAllCostumer is called rather than per subscription, with zero bind
    // arguments; every subscription to the returned Maybe reuses this same query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AttentionListBean>>() {
      @Override
      public List<AttentionListBean> call() throws Exception {
        // Runs the select without a cancellation signal and without opening a transaction of its
        // own.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the row loop; a missing column
          // throws here instead of while a row is being read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHeaderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headerUrl");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "isIdentify");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttention");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final int _cursorIndexOfStealthVal = CursorUtil.getColumnIndexOrThrow(_cursor, "stealthVal");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfMediaMulti = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMulti");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfIsShowDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowDistance");
          final int _cursorIndexOfGoddess = CursorUtil.getColumnIndexOrThrow(_cursor, "goddess");
          final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "real");
          final int _cursorIndexOfJob = CursorUtil.getColumnIndexOrThrow(_cursor, "job");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfAlbumType = CursorUtil.getColumnIndexOrThrow(_cursor, "albumType");
          // Capacity is preset to the row count. An empty table yields an empty list, so the Maybe
          // emits success with an empty list and never completes empty.
          final List<AttentionListBean> _result = new ArrayList<AttentionListBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttentionListBean _item;
            _item = new AttentionListBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUniqueId;
            _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            _item.setUniqueId(_tmpUniqueId);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpHeaderUrl;
            _tmpHeaderUrl = _cursor.getString(_cursorIndexOfHeaderUrl);
            _item.setHeaderUrl(_tmpHeaderUrl);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpNickName);
            final boolean _tmpIsIdentify;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsIdentify);
            // Any nonzero stored value reads as true, not only 1.
            _tmpIsIdentify = _tmp != 0;
            _item.setIdentify(_tmpIsIdentify);
            final boolean _tmpIsVip;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVip);
            _tmpIsVip = _tmp_1 != 0;
            _item.setVip(_tmpIsVip);
            final ArrayList<String> _tmpTags;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfTags);
            // The stored text is handed back to Converters, which rebuilds the list that bind
            // serialized.
            _tmpTags = Converters.fromString(_tmp_2);
            _item.setTags(_tmpTags);
            final boolean _tmpIsAttention;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAttention);
            _tmpIsAttention = _tmp_3 != 0;
            _item.setAttention(_tmpIsAttention);
            final boolean _tmpIsOnline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOnline);
            _tmpIsOnline = _tmp_4 != 0;
            _item.setOnline(_tmpIsOnline);
            final String _tmpStealthVal;
            _tmpStealthVal = _cursor.getString(_cursorIndexOfStealthVal);
            _item.setStealthVal(_tmpStealthVal);
            final String _tmpDistance;
            _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
            _item.setDistance(_tmpDistance);
            final Integer _tmpMediaType;
            // getInt would report NULL as 0, so the isNull check is what keeps a missing mediaType
            // null on the bean.
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            }
            _item.setMediaType(_tmpMediaType);
            final Integer _tmpMediaMulti;
            if (_cursor.isNull(_cursorIndexOfMediaMulti)) {
              _tmpMediaMulti = null;
            } else {
              _tmpMediaMulti = _cursor.getInt(_cursorIndexOfMediaMulti);
            }
            _item.setMediaMulti(_tmpMediaMulti);
            final String _tmpMediaUrl;
            _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            _item.setMediaUrl(_tmpMediaUrl);
            final boolean _tmpIsShowDistance;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsShowDistance);
            _tmpIsShowDistance = _tmp_5 != 0;
            _item.setShowDistance(_tmpIsShowDistance);
            final int _tmpGoddess;
            _tmpGoddess = _cursor.getInt(_cursorIndexOfGoddess);
            _item.setGoddess(_tmpGoddess);
            final int _tmpReal;
            _tmpReal = _cursor.getInt(_cursorIndexOfReal);
            _item.setReal(_tmpReal);
            final String _tmpJob;
            _tmpJob = _cursor.getString(_cursorIndexOfJob);
            _item.setJob(_tmpJob);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            _item.setCityName(_tmpCityName);
            final String _tmpConstellation;
            _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
            _item.setConstellation(_tmpConstellation);
            final Integer _tmpAge;
            // Same NULL handling as mediaType, so an unknown age stays null rather than becoming
            // 0.
            if (_cursor.isNull(_cursorIndexOfAge)) {
              _tmpAge = null;
            } else {
              _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            }
            _item.setAge(_tmpAge);
            final int _tmpAlbumType;
            _tmpAlbumType = _cursor.getInt(_cursorIndexOfAlbumType);
            _item.setAlbumType(_tmpAlbumType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws, so the list is only returned
          // after a successful full pass.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, not after each run,
        // so it stays usable for repeated subscriptions.
        _statement.release();
      }
    });
  }
}
