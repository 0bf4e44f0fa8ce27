/*
 * Maps UKScheduler rows of the scheduler table to and from SQLite through Room's support API. The
 * constructor prepares an insert adapter, an update adapter and a shared delete statement. The
 * write methods run these inside a transaction that is marked successful only when no exception
 * escapes, so a failure part way leaves nothing committed. The read methods take a pooled query,
 * copy each cursor row into a new UKScheduler, and hand back the cursor and the query in finally.
 * One converter instance serves every bind and read of the days column.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.synorix.synorix.base.models.UKScheduler;
import com.synorix.synorix.base.models.UKTypeConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the scheduler table. from and to are stored as INTEGER or NULL, and the days list as one
 * TEXT value through UKTypeConverters. Every query takes its values as parameters.
 */
@SuppressWarnings("unchecked")
public class UKSchedulerDao_Impl implements UKSchedulerDao {
  /**
   * Every statement, query and transaction of this DAO runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUKScheduler;

  /**
   * Writes use intListToString and reads use stringToIntList, so the stored text must be a form
   * this same converter can parse back.
   */
  private final UKTypeConverters __uKTypeConverters = new UKTypeConverters();

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUKScheduler;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UKSchedulerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUKScheduler = new EntityInsertionAdapter<UKScheduler>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the statement aborts and throws. In insertAll the throw skips
        // setTransactionSuccessful, so rows inserted earlier in the same call roll back too.
        return "INSERT OR ABORT INTO `scheduler`(`id`,`from`,`to`,`days`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UKScheduler value) {
        // Placeholders are numbered from 1 in the column order of the query above, and each null
        // property binds SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(2);
        } else {
          // The Integer is unboxed and widened to long for binding.
          stmt.bindLong(2, value.getFrom());
        }
        if (value.getTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTo());
        }
        // When the converter yields null for the days list, the column is stored as NULL rather
        // than as text.
        final String _tmp = __uKTypeConverters.intListToString(value.getDays());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__updateAdapterOfUKScheduler = new EntityDeletionOrUpdateAdapter<UKScheduler>(__db) {
      @Override
      public String createQuery() {
        // The SET clause writes the id back to itself. The fifth placeholder holds the same id and
        // picks the row, so an id with no row changes nothing.
        return "UPDATE OR ABORT `scheduler` SET `id` = ?,`from` = ?,`to` = ?,`days` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UKScheduler value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFrom());
        }
        if (value.getTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTo());
        }
        final String _tmp = __uKTypeConverters.intListToString(value.getDays());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // A null id binds NULL here. In SQL `id = NULL` is never true, so such an update touches
        // no row.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with update, a null id compares with `=` and so deletes nothing.
        final String query = "DELETE FROM scheduler WHERE id = ?";
        return query;
      }
    };
  }

  @Override
  public void insertAll(UKScheduler... schedulers) {
    // The whole varargs batch commits together or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUKScheduler.insert(schedulers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(UKScheduler... schedulers) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the update statement once for each entity.
      __updateAdapterOfUKScheduler.handleMultiple(schedulers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    // The shared statement is reused across calls. It must be released in finally, after the
    // transaction ends, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<UKScheduler> getAll() {
    final String _sql = "SELECT * FROM scheduler";
    // The 0 means this query has no bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // SELECT * fixes no column order, so each column is found by name. A missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
      // Sizing the list from the row count avoids regrowing it while rows are added.
      final List<UKScheduler> _result = new ArrayList<UKScheduler>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UKScheduler _item;
        _item = new UKScheduler();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpFrom;
        // getInt cannot tell NULL from 0, so NULL is tested first to keep it as a null Integer.
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
        }
        _item.setFrom(_tmpFrom);
        final Integer _tmpTo;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmpTo = null;
        } else {
          _tmpTo = _cursor.getInt(_cursorIndexOfTo);
        }
        _item.setTo(_tmpTo);
        final List<Integer> _tmpDays;
        final String _tmp;
        // A NULL days column comes back as a null string, which is passed to the converter
        // unchanged.
        _tmp = _cursor.getString(_cursorIndexOfDays);
        _tmpDays = __uKTypeConverters.stringToIntList(_tmp);
        _item.setDays(_tmpDays);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and this happens even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UKScheduler getSchedulerById(String id) {
    final String _sql = "SELECT * FROM scheduler WHERE id = ?";
    // The 1 reserves the single id argument bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
      final UKScheduler _result;
      // Only the first matching row is mapped. With no match the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new UKScheduler();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
        }
        _result.setFrom(_tmpFrom);
        final Integer _tmpTo;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmpTo = null;
        } else {
          _tmpTo = _cursor.getInt(_cursorIndexOfTo);
        }
        _result.setTo(_tmpTo);
        final List<Integer> _tmpDays;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDays);
        _tmpDays = __uKTypeConverters.stringToIntList(_tmp);
        _result.setDays(_tmpDays);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
