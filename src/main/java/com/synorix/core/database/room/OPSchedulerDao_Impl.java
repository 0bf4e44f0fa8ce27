/*
 * Stores and reads schedule rows in the SQLite table `scheduler` through Room's runtime classes,
 * mapping each row to an OPScheduler that has an id, a gate identifier, start and end times and
 * seven nullable day flags. The constructor builds four reusable statement holders against one
 * shared RoomDatabase. Each write runs inside
 * beginTransaction/setTransactionSuccessful/endTransaction, so an exception ends the transaction
 * without marking it successful and nothing is committed. Each read acquires a pooled
 * RoomSQLiteQuery, walks a Cursor into a list and releases both in a finally block. Day flags are
 * written as 1, 0 or NULL and read back as null, or as true for any nonzero value.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.synorix.synorix.base.models.OPScheduler;

import java.util.ArrayList;
import java.util.List;

public class OPSchedulerDao_Impl implements OPSchedulerDao {
  /**
   * Database shared by every adapter and statement below; each public method opens and ends its
   * transaction or query on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT for insertAll and binds one OPScheduler per row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOPScheduler;

  /**
   * Builds the id-keyed UPDATE for updateAll and binds one OPScheduler per row.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOPScheduler;

  /**
   * Compiled once and reused; each use must pair acquire with release, as deleteAll does in its
   * finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reused statement for deleteByGateIdentifier, with one parameter slot for the gate identifier.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGateIdentifier;

  public OPSchedulerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOPScheduler = new EntityInsertionAdapter<OPScheduler>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which undoes the whole batch in insertAll.
        // The eleven placeholders follow the column list, and bind() fills indexes 1 to 11 in the
        // same order.
        return "INSERT OR ABORT INTO `scheduler`(`id`,`gateIdentifier`,`timeStart`,`timeEnd`,`dayMonday`,`dayTuesday`,`dayWednesday`,`dayThursday`,`dayFriday`,`daySaturday`,`daySunday`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OPScheduler value) {
        // Each null property is bound as SQL NULL rather than a default, so an absent value stays
        // absent in the row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGateIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGateIdentifier());
        }
        if (value.getTimeStart() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimeStart());
        }
        if (value.getTimeEnd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimeEnd());
        }
        final Integer _tmp;
        // Boolean is mapped to three states: null becomes NULL, true becomes 1, false becomes 0.
        // For example, a Monday flag of false binds 0 at index 5.
        _tmp = value.getDayMonday() == null ? null : (value.getDayMonday() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getDayTuesday() == null ? null : (value.getDayTuesday() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getDayWednesday() == null ? null : (value.getDayWednesday() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getDayThursday() == null ? null : (value.getDayThursday() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getDayFriday() == null ? null : (value.getDayFriday() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = value.getDaySaturday() == null ? null : (value.getDaySaturday() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Integer _tmp_6;
        _tmp_6 = value.getDaySunday() == null ? null : (value.getDaySunday() ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
      }
    };
    this.__updateAdapterOfOPScheduler = new EntityDeletionOrUpdateAdapter<OPScheduler>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: eleven SET values plus the WHERE id at index 12. Because id is also
        // rewritten from the same object, the row keeps its key.
        return "UPDATE OR ABORT `scheduler` SET `id` = ?,`gateIdentifier` = ?,`timeStart` = ?,`timeEnd` = ?,`dayMonday` = ?,`dayTuesday` = ?,`dayWednesday` = ?,`dayThursday` = ?,`dayFriday` = ?,`daySaturday` = ?,`daySunday` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OPScheduler value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGateIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGateIdentifier());
        }
        if (value.getTimeStart() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimeStart());
        }
        if (value.getTimeEnd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimeEnd());
        }
        final Integer _tmp;
        _tmp = value.getDayMonday() == null ? null : (value.getDayMonday() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getDayTuesday() == null ? null : (value.getDayTuesday() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getDayWednesday() == null ? null : (value.getDayWednesday() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getDayThursday() == null ? null : (value.getDayThursday() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getDayFriday() == null ? null : (value.getDayFriday() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = value.getDaySaturday() == null ? null : (value.getDaySaturday() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Integer _tmp_6;
        _tmp_6 = value.getDaySunday() == null ? null : (value.getDaySunday() ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        // Index 12 is the WHERE key. If id is null, `id = NULL` is never true in SQL, so that
        // object updates no row.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row in the table is removed.
        final String _query = "DELETE FROM scheduler";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGateIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by exact string equality on gateIdentifier; a NULL argument matches no row.
        final String _query = "DELETE FROM scheduler WHERE gateIdentifier = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(OPScheduler... schedulers) {
    // All elements are inserted in one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction commits none of them. An empty array commits an empty
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOPScheduler.insert(schedulers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(OPScheduler... schedulers) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per element inside one transaction. An element whose id matches no
      // row changes nothing and is not inserted, and the count of changed rows is discarded.
      __updateAdapterOfOPScheduler.handleMultiple(schedulers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByGateIdentifier(String identifier) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGateIdentifier.acquire();
    __db.beginTransaction();
    try {
      // Index 1 is the only placeholder in the DELETE.
      int _argIndex = 1;
      // A null identifier binds NULL, and `gateIdentifier = NULL` never matches, so
      // deleteByGateIdentifier(null) removes nothing.
      if (identifier == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, identifier);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGateIdentifier.release(_stmt);
    }
  }

  @Override
  public List<OPScheduler> getAll() {
    final String _sql = "SELECT * FROM scheduler";
    // Pooled query with zero bound arguments. It must be released after use, which happens in
    // finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query, not once per row.
      // getColumnIndexOrThrow throws if any of the eleven columns is missing from the result,
      // before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGateIdentifier = _cursor.getColumnIndexOrThrow("gateIdentifier");
      final int _cursorIndexOfTimeStart = _cursor.getColumnIndexOrThrow("timeStart");
      final int _cursorIndexOfTimeEnd = _cursor.getColumnIndexOrThrow("timeEnd");
      final int _cursorIndexOfDayMonday = _cursor.getColumnIndexOrThrow("dayMonday");
      final int _cursorIndexOfDayTuesday = _cursor.getColumnIndexOrThrow("dayTuesday");
      final int _cursorIndexOfDayWednesday = _cursor.getColumnIndexOrThrow("dayWednesday");
      final int _cursorIndexOfDayThursday = _cursor.getColumnIndexOrThrow("dayThursday");
      final int _cursorIndexOfDayFriday = _cursor.getColumnIndexOrThrow("dayFriday");
      final int _cursorIndexOfDaySaturday = _cursor.getColumnIndexOrThrow("daySaturday");
      final int _cursorIndexOfDaySunday = _cursor.getColumnIndexOrThrow("daySunday");
      // Capacity is presized to the row count. An empty table yields an empty list, never null.
      final List<OPScheduler> _result = new ArrayList<OPScheduler>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OPScheduler _item;
        _item = new OPScheduler();
        final Long _tmpId;
        // The isNull check comes first so a NULL id becomes a null Long; Cursor.getLong's result
        // on NULL is not something to rely on.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGateIdentifier;
        // Read without an isNull check, so a NULL column yields whatever the Cursor's getString
        // gives for it.
        _tmpGateIdentifier = _cursor.getString(_cursorIndexOfGateIdentifier);
        _item.setGateIdentifier(_tmpGateIdentifier);
        final Integer _tmpTimeStart;
        if (_cursor.isNull(_cursorIndexOfTimeStart)) {
          _tmpTimeStart = null;
        } else {
          // Times are written with bindLong and read with getInt. Any value that went in as an
          // Integer comes back unchanged, and a NULL comes back as null.
          _tmpTimeStart = _cursor.getInt(_cursorIndexOfTimeStart);
        }
        _item.setTimeStart(_tmpTimeStart);
        final Integer _tmpTimeEnd;
        if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
          _tmpTimeEnd = null;
        } else {
          _tmpTimeEnd = _cursor.getInt(_cursorIndexOfTimeEnd);
        }
        _item.setTimeEnd(_tmpTimeEnd);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDayMonday)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDayMonday);
        }
        final Boolean _tmpDayMonday;
        // Decoded in three states: NULL gives null, 0 gives false, and any other number gives
        // true. For example, a stored 1 or 2 both give true.
        _tmpDayMonday = _tmp == null ? null : _tmp != 0;
        _item.setDayMonday(_tmpDayMonday);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDayTuesday)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDayTuesday);
        }
        final Boolean _tmpDayTuesday;
        _tmpDayTuesday = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setDayTuesday(_tmpDayTuesday);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDayWednesday)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfDayWednesday);
        }
        final Boolean _tmpDayWednesday;
        _tmpDayWednesday = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setDayWednesday(_tmpDayWednesday);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDayThursday)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDayThursday);
        }
        final Boolean _tmpDayThursday;
        _tmpDayThursday = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setDayThursday(_tmpDayThursday);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDayFriday)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDayFriday);
        }
        final Boolean _tmpDayFriday;
        _tmpDayFriday = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setDayFriday(_tmpDayFriday);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDaySaturday)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfDaySaturday);
        }
        final Boolean _tmpDaySaturday;
        _tmpDaySaturday = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setDaySaturday(_tmpDaySaturday);
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDaySunday)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfDaySunday);
        }
        final Boolean _tmpDaySunday;
        _tmpDaySunday = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setDaySunday(_tmpDaySunday);
        // Rows are added in cursor order. The SQL has no ORDER BY, so the order is whatever SQLite
        // returns.
        _result.add(_item);
      }
      // The finally block still runs after this return, closing the cursor and releasing the
      // query.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, so a returned query is never
      // still backing an open cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OPScheduler> getSchedulerForGate(String gateId) {
    final String _sql = "SELECT * FROM scheduler WHERE gateIdentifier = ?";
    // Pooled query with one argument slot, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gateId binds NULL. Since `= NULL` never matches, this returns an empty list rather
    // than the rows whose gateIdentifier is NULL.
    if (gateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gateId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column lookup and row mapping repeat getAll exactly, so a schema change must be made in
      // both methods and in both bind adapters.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGateIdentifier = _cursor.getColumnIndexOrThrow("gateIdentifier");
      final int _cursorIndexOfTimeStart = _cursor.getColumnIndexOrThrow("timeStart");
      final int _cursorIndexOfTimeEnd = _cursor.getColumnIndexOrThrow("timeEnd");
      final int _cursorIndexOfDayMonday = _cursor.getColumnIndexOrThrow("dayMonday");
      final int _cursorIndexOfDayTuesday = _cursor.getColumnIndexOrThrow("dayTuesday");
      final int _cursorIndexOfDayWednesday = _cursor.getColumnIndexOrThrow("dayWednesday");
      final int _cursorIndexOfDayThursday = _cursor.getColumnIndexOrThrow("dayThursday");
      final int _cursorIndexOfDayFriday = _cursor.getColumnIndexOrThrow("dayFriday");
      final int _cursorIndexOfDaySaturday = _cursor.getColumnIndexOrThrow("daySaturday");
      final int _cursorIndexOfDaySunday = _cursor.getColumnIndexOrThrow("daySunday");
      final List<OPScheduler> _result = new ArrayList<OPScheduler>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OPScheduler _item;
        _item = new OPScheduler();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGateIdentifier;
        _tmpGateIdentifier = _cursor.getString(_cursorIndexOfGateIdentifier);
        _item.setGateIdentifier(_tmpGateIdentifier);
        final Integer _tmpTimeStart;
        if (_cursor.isNull(_cursorIndexOfTimeStart)) {
          _tmpTimeStart = null;
        } else {
          _tmpTimeStart = _cursor.getInt(_cursorIndexOfTimeStart);
        }
        _item.setTimeStart(_tmpTimeStart);
        final Integer _tmpTimeEnd;
        if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
          _tmpTimeEnd = null;
        } else {
          _tmpTimeEnd = _cursor.getInt(_cursorIndexOfTimeEnd);
        }
        _item.setTimeEnd(_tmpTimeEnd);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDayMonday)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDayMonday);
        }
        final Boolean _tmpDayMonday;
        // Same three-state decoding as in getAll: NULL gives null, 0 gives false, and any nonzero
        // value gives true.
        _tmpDayMonday = _tmp == null ? null : _tmp != 0;
        _item.setDayMonday(_tmpDayMonday);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDayTuesday)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDayTuesday);
        }
        final Boolean _tmpDayTuesday;
        _tmpDayTuesday = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setDayTuesday(_tmpDayTuesday);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDayWednesday)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfDayWednesday);
        }
        final Boolean _tmpDayWednesday;
        _tmpDayWednesday = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setDayWednesday(_tmpDayWednesday);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDayThursday)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDayThursday);
        }
        final Boolean _tmpDayThursday;
        _tmpDayThursday = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setDayThursday(_tmpDayThursday);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDayFriday)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDayFriday);
        }
        final Boolean _tmpDayFriday;
        _tmpDayFriday = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setDayFriday(_tmpDayFriday);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDaySaturday)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfDaySaturday);
        }
        final Boolean _tmpDaySaturday;
        _tmpDaySaturday = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setDaySaturday(_tmpDaySaturday);
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDaySunday)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfDaySunday);
        }
        final Boolean _tmpDaySunday;
        _tmpDaySunday = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setDaySunday(_tmpDaySunday);
        // Only rows whose gateIdentifier equals gateId reach this point, in whatever order SQLite
        // returns them.
        _result.add(_item);
      }
      // Returns an empty list when no row has this gate identifier.
      return _result;
    } finally {
      // Cursor first, then the pooled query, as in getAll; both run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
