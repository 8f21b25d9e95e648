/*
 * Stores and reloads BroadcastBean rows in the broadcast table through Room. Each operation is
 * returned lazily as an RxJava Completable or Maybe whose callable runs the SQL only when
 * subscribed, on the subscribing thread. insert binds each bean into a prepared INSERT inside one
 * transaction, deleteAll runs a shared DELETE statement, and getAllBroadcast reads every row into
 * a new bean. bind and the read loop cover the same 30 columns, and both list fields pass through
 * Converters in each direction, so a field added on one side must be added on the other.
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

import com.quatavio.game.yuewan.bean.BroadcastBean;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BroadcastDao_Impl implements BroadcastDao {
  // Database handle that every statement, transaction and query here goes through.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert call.
  private final EntityInsertionAdapter<BroadcastBean> __insertionAdapterOfBroadcastBean;

  // Shared statement: acquire hands out the compiled DELETE and release returns it, so each
  // acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BroadcastDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBroadcastBean = new EntityInsertionAdapter<BroadcastBean>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes bind indexes 1 to 30 in bind. nullif(?, 0) writes an id of 0 as NULL
        // so the database assigns the key, e.g. id 0 is stored as NULL while id 12 stays 12. OR
        // ABORT makes a constraint clash fail the statement.
        return "INSERT OR ABORT INTO `broadcast` (`id`,`uniqueId`,`nickName`,`headerUrl`,`isIdentify`,`auditStatus`,`hasVIP`,`pubTime`,`imageUrls`,`sex`,`topic`,`target`,`arrageContent`,`extra`,`mediaType`,`userId`,`likeCount`,`isLike`,`isSelf`,`enterNum`,`isEnter`,`address`,`arrangeTime`,`cityStr`,`activityTimeType`,`commentCount`,`messageType`,`headUrlList`,`goddess`,`real`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BroadcastBean value) {
        // id is a primitive long, bound with no null check; 0 is the value nullif turns into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable String is bound as SQL NULL rather than passed to bindString, which
        // rejects null.
        if (value.getUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniqueId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        if (value.getHeaderUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeaderUrl());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; getAllBroadcast reads any non-zero value back as true.
        _tmp = value.isIdentify() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getAuditStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuditStatus());
        }
        // Primitive int fields such as hasVIP cannot be null, so they are bound with no check.
        stmt.bindLong(7, value.getHasVIP());
        // pubTime is a boxed Long, so null is kept as SQL NULL and restored through the isNull
        // check on read rather than coming back as 0.
        if (value.getPubTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPubTime());
        }
        final String _tmp_1;
        // The image list is turned into a single String by Converters; a null result is stored as
        // NULL.
        _tmp_1 = Converters.fromArrayList(value.getImageUrls());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // sex is a boxed Integer, so null survives the round trip the same way as pubTime.
        if (value.getSex() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSex());
        }
        if (value.getTopic() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTopic());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTarget());
        }
        if (value.getArrageContent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getArrageContent());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtra());
        }
        // Primitive column, bound unconditionally; likeCount, enterNum, commentCount, messageType,
        // goddess and real follow the same pattern.
        stmt.bindLong(15, value.getMediaType());
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        stmt.bindLong(17, value.getLikeCount());
        final int _tmp_2;
        _tmp_2 = value.isLike() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSelf() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        stmt.bindLong(20, value.getEnterNum());
        final int _tmp_4;
        _tmp_4 = value.isEnter() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        if (value.getAddress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAddress());
        }
        if (value.getArrangeTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getArrangeTime());
        }
        if (value.getCityStr() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCityStr());
        }
        if (value.getActivityTimeType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getActivityTimeType());
        }
        stmt.bindLong(26, value.getCommentCount());
        stmt.bindLong(27, value.getMessageType());
        final String _tmp_5;
        // headUrlList goes through the same converter as imageUrls and is read back with
        // Converters.fromString.
        _tmp_5 = Converters.fromArrayList(value.getHeadUrlList());
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_5);
        }
        stmt.bindLong(29, value.getGoddess());
        // Index 30 is the last placeholder; adding a column needs a new index here and a matching
        // column and placeholder in the INSERT text.
        stmt.bindLong(30, value.getReal());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is deleted.
        final String _query = "delete from broadcast";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final List<BroadcastBean> broadcasts) {
    // Nothing runs until the Completable is subscribed, and the callable runs again on each
    // subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction covers the whole list, so if any row fails, endTransaction rolls back
        // every row inserted before it.
        __db.beginTransaction();
        try {
          // Binds and executes the INSERT once per bean in list order; an empty list inserts
          // nothing and still completes.
          __insertionAdapterOfBroadcastBean.insert(broadcasts);
          // Skipped when insert throws, so the finally block rolls back instead of committing.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on both success and failure so the transaction is closed either way.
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
        // The statement is acquired before the transaction opens and handed back in finally, after
        // endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The deleted-row count is ignored; an empty table still completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Hands the shared statement back so the next deleteAll can acquire it; without this it
          // stays held.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<List<BroadcastBean>> getAllBroadcast() {
    final String _sql = "select * from broadcast";
    // Acquired when getAllBroadcast is called, not on subscription; 0 is the argument count, since
    // the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A successful read emits a list, which is empty when the table has no rows; a thrown
    // exception ends the Maybe with an error.
    return Maybe.fromCallable(new Callable<List<BroadcastBean>>() {
      @Override
      public List<BroadcastBean> call() throws Exception {
        // Runs the select on the subscribing thread; the cursor is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if
          // any column is missing, which fails the Maybe.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfHeaderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headerUrl");
          final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "isIdentify");
          final int _cursorIndexOfAuditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "auditStatus");
          final int _cursorIndexOfHasVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVIP");
          final int _cursorIndexOfPubTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pubTime");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfArrageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "arrageContent");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
          final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
          final int _cursorIndexOfEnterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "enterNum");
          final int _cursorIndexOfIsEnter = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnter");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfArrangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrangeTime");
          final int _cursorIndexOfCityStr = CursorUtil.getColumnIndexOrThrow(_cursor, "cityStr");
          final int _cursorIndexOfActivityTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTimeType");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfHeadUrlList = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrlList");
          final int _cursorIndexOfGoddess = CursorUtil.getColumnIndexOrThrow(_cursor, "goddess");
          final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "real");
          // Sized from the row count so the list does not need to grow while rows are added.
          final List<BroadcastBean> _result = new ArrayList<BroadcastBean>(_cursor.getCount());
          // Each row becomes a new bean, with every column copied through its setter.
          while(_cursor.moveToNext()) {
            final BroadcastBean _item;
            _item = new BroadcastBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUniqueId;
            _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            _item.setUniqueId(_tmpUniqueId);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpNickName);
            final String _tmpHeaderUrl;
            _tmpHeaderUrl = _cursor.getString(_cursorIndexOfHeaderUrl);
            _item.setHeaderUrl(_tmpHeaderUrl);
            final boolean _tmpIsIdentify;
            final int _tmp;
            // bind stores 1 or 0, and any non-zero int read here becomes true, e.g. 1 gives true
            // and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsIdentify);
            _tmpIsIdentify = _tmp != 0;
            _item.setIdentify(_tmpIsIdentify);
            final String _tmpAuditStatus;
            _tmpAuditStatus = _cursor.getString(_cursorIndexOfAuditStatus);
            _item.setAuditStatus(_tmpAuditStatus);
            final int _tmpHasVIP;
            // Primitive columns are read without a null check, so a NULL stored there reads back
            // as 0.
            _tmpHasVIP = _cursor.getInt(_cursorIndexOfHasVIP);
            _item.setHasVIP(_tmpHasVIP);
            final Long _tmpPubTime;
            // Checking isNull first keeps a stored NULL as null; getLong alone would give 0.
            if (_cursor.isNull(_cursorIndexOfPubTime)) {
              _tmpPubTime = null;
            } else {
              _tmpPubTime = _cursor.getLong(_cursorIndexOfPubTime);
            }
            _item.setPubTime(_tmpPubTime);
            final ArrayList<String> _tmpImageUrls;
            final String _tmp_1;
            // A NULL column gives a null String here, which is passed to Converters.fromString
            // unchanged.
            _tmp_1 = _cursor.getString(_cursorIndexOfImageUrls);
            _tmpImageUrls = Converters.fromString(_tmp_1);
            _item.setImageUrls(_tmpImageUrls);
            final Integer _tmpSex;
            // sex restores null with the same isNull check as pubTime.
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpTopic;
            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            _item.setTopic(_tmpTopic);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final String _tmpArrageContent;
            _tmpArrageContent = _cursor.getString(_cursorIndexOfArrageContent);
            _item.setArrageContent(_tmpArrageContent);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _item.setExtra(_tmpExtra);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            _item.setLikeCount(_tmpLikeCount);
            final boolean _tmpIsLike;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLike);
            _tmpIsLike = _tmp_2 != 0;
            // isLike, isSelf and isEnter use the same non-zero-is-true rule as isIdentify.
            _item.setLike(_tmpIsLike);
            final boolean _tmpIsSelf;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSelf);
            _tmpIsSelf = _tmp_3 != 0;
            _item.setSelf(_tmpIsSelf);
            final int _tmpEnterNum;
            _tmpEnterNum = _cursor.getInt(_cursorIndexOfEnterNum);
            _item.setEnterNum(_tmpEnterNum);
            final boolean _tmpIsEnter;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnter);
            _tmpIsEnter = _tmp_4 != 0;
            _item.setEnter(_tmpIsEnter);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final Long _tmpArrangeTime;
            // arrangeTime and activityTimeType are boxed, so they get the same isNull check as
            // pubTime.
            if (_cursor.isNull(_cursorIndexOfArrangeTime)) {
              _tmpArrangeTime = null;
            } else {
              _tmpArrangeTime = _cursor.getLong(_cursorIndexOfArrangeTime);
            }
            _item.setArrangeTime(_tmpArrangeTime);
            final String _tmpCityStr;
            _tmpCityStr = _cursor.getString(_cursorIndexOfCityStr);
            _item.setCityStr(_tmpCityStr);
            final Integer _tmpActivityTimeType;
            if (_cursor.isNull(_cursorIndexOfActivityTimeType)) {
              _tmpActivityTimeType = null;
            } else {
              _tmpActivityTimeType = _cursor.getInt(_cursorIndexOfActivityTimeType);
            }
            _item.setActivityTimeType(_tmpActivityTimeType);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            _item.setCommentCount(_tmpCommentCount);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final ArrayList<String> _tmpHeadUrlList;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfHeadUrlList);
            // headUrlList is rebuilt through the same converter as imageUrls.
            _tmpHeadUrlList = Converters.fromString(_tmp_5);
            _item.setHeadUrlList(_tmpHeadUrlList);
            final int _tmpGoddess;
            _tmpGoddess = _cursor.getInt(_cursorIndexOfGoddess);
            _item.setGoddess(_tmpGoddess);
            final int _tmpReal;
            _tmpReal = _cursor.getInt(_cursorIndexOfReal);
            _item.setReal(_tmpReal);
            // Rows are added in cursor order; the query has no ORDER BY, so the order is whatever
            // SQLite returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor even when a column lookup, converter or setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is returned to Room only when this callable is finalized by the garbage
        // collector, not after each call, so each subscription can rerun the same query.
        _statement.release();
      }
    });
  }
}
