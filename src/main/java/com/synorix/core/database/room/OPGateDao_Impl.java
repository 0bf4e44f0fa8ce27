/*
 * Reads and writes gate rows on the given database, mapping each column to and from OPGate's
 * getters and setters. Inserts and updates go through binding adapters. The two deletes use shared
 * prepared statements, acquired and released around each call. The two reads use pooled
 * RoomSQLiteQuery objects and a cursor. Every write runs in a transaction, so a batch either
 * commits whole or rolls back. When foreign keys are enforced, deleting a gate also removes its
 * scheduler rows through the cascade.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.synorix.synorix.base.models.OPGate;

import java.util.ArrayList;
import java.util.List;

public class OPGateDao_Impl implements OPGateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOPGate;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOPGate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdentifier;

  public OPGateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOPGate = new EntityInsertionAdapter<OPGate>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: an identifier already in the table raises a constraint error instead of
        // replacing the row, and insertAll then rolls back the whole batch.
        return "INSERT OR ABORT INTO `gate`(`identifier`,`name`,`address`,`due_date`,`updatedAt`,`isAdmin`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OPGate value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDueDate());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedAt());
        }
        final int _tmp;
        // isAdmin is stored as 1 for true and 0 for false; both reads map any nonzero value back
        // to true.
        _tmp = value.isAdmin() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__updateAdapterOfOPGate = new EntityDeletionOrUpdateAdapter<OPGate>(__db) {
      @Override
      public String createQuery() {
        // The row is found by identifier (parameter 7) and every column is rewritten. Both values
        // come from the same getter, so the key never changes through this path.
        return "UPDATE OR ABORT `gate` SET `identifier` = ?,`name` = ?,`address` = ?,`due_date` = ?,`updatedAt` = ?,`isAdmin` = ? WHERE `identifier` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OPGate value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDueDate());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedAt());
        }
        final int _tmp;
        _tmp = value.isAdmin() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Repeats the identifier for the WHERE clause. A null identifier matches no row, because
        // NULL never equals anything in SQL.
        if (value.getIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdentifier());
        }
      }
    };
    // The compiled statement is reused across calls. acquire hands it out and release returns it,
    // which is why each caller releases it in a finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gate";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gate WHERE identifier = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(OPGate... gate) {
    __db.beginTransaction();
    try {
      // Inserts each element in order within the one transaction; an empty array commits nothing.
      __insertionAdapterOfOPGate.insert(gate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(OPGate... gate) {
    __db.beginTransaction();
    try {
      // Runs one update per element. An element whose identifier matches no row changes nothing
      // and raises no error.
      __updateAdapterOfOPGate.handleMultiple(gate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released only after it ends, so the statement never goes
    // back to the pool while it is still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every gate; with enforcement on, the cascade also deletes scheduler rows that
      // reference them.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByIdentifier(String identifier) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdentifier.acquire();
    __db.beginTransaction();
    try {
      // A null identifier binds as NULL, and identifier = NULL matches nothing, so the call
      // deletes no rows.
      if (identifier == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, identifier);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdentifier.release(_stmt);
    }
  }

  @Override
  public List<OPGate> getAll() {
    final String _sql = "SELECT * FROM gate";
    // Pooled query with no parameters; the finally block returns it to the pool after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, not per row. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("due_date");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
      // getCount only sizes the list; an empty table gives an empty list, never null.
      final List<OPGate> _result = new ArrayList<OPGate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OPGate _item;
        _item = new OPGate();
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.setDueDate(_tmpDueDate);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsAdmin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp != 0;
        _item.setAdmin(_tmpIsAdmin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OPGate getGateByIdentifier(String identifier) {
    final String _sql = "SELECT * FROM gate WHERE identifier = ?";
    // A null identifier binds as NULL, matches no row, and so the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (identifier == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, identifier);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("due_date");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
      final OPGate _result;
      // Reads only the first row. identifier is the primary key, so at most one row can match; no
      // match gives null.
      if(_cursor.moveToFirst()) {
        final OPGate _item;
        _item = new OPGate();
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.setDueDate(_tmpDueDate);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsAdmin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp != 0;
        _item.setAdmin(_tmpIsAdmin);
        _result = _item;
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
