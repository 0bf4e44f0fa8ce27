/*
 * Reads and writes Gate rows through a RoomDatabase, mapping eleven Gate properties onto TEXT
 * columns. The constructor prepares three reusable statement holders (insert, update by
 * identifier, delete by identifier), and each holder's bind order must match the column order in
 * its SQL. Every write method runs inside a transaction, so a batch either fully commits or rolls
 * back. Read methods take a pooled query, turn cursor rows into new Gate objects through setters,
 * and release the cursor and query in finally.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.synorix.synorix.base.models.Gate;

import java.util.ArrayList;
import java.util.List;

public class GateDao_Impl implements GateDao {
  /**
   * The one database every adapter and query here runs against; its transaction calls wrap each
   * write method.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGate;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdentifier;

  public GateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a duplicate identifier raise a constraint error. In insertAll that error
    // escapes before setTransactionSuccessful, so every row of the batch is rolled back, not just
    // the duplicate.
    this.__insertionAdapterOfGate = new EntityInsertionAdapter<Gate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Gate`(`identifier`,`name`,`address`,`due_date`,`production_code`,`loc_country`,`loc_city`,`loc_building`,`loc_level`,`loc_room`,`loc_range`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gate value) {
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
        if (value.getProductionCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductionCode());
        }
        if (value.getLocCountry() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocCountry());
        }
        if (value.getLocCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocCity());
        }
        if (value.getLocBuilding() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocBuilding());
        }
        if (value.getLocLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocLevel());
        }
        if (value.getLocRoom() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocRoom());
        }
        if (value.getLocRange() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocRange());
        }
      }
    };
    // All eleven columns are rewritten from the Gate, and the row is found by identifier. A Gate
    // whose identifier matches no row updates nothing and raises no error.
    this.__updateAdapterOfGate = new EntityDeletionOrUpdateAdapter<Gate>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Gate` SET `identifier` = ?,`name` = ?,`address` = ?,`due_date` = ?,`production_code` = ?,`loc_country` = ?,`loc_city` = ?,`loc_building` = ?,`loc_level` = ?,`loc_room` = ?,`loc_range` = ? WHERE `identifier` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gate value) {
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
        if (value.getProductionCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductionCode());
        }
        if (value.getLocCountry() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocCountry());
        }
        if (value.getLocCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocCity());
        }
        if (value.getLocBuilding() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocBuilding());
        }
        if (value.getLocLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocLevel());
        }
        if (value.getLocRoom() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocRoom());
        }
        if (value.getLocRange() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocRange());
        }
        // Index 12 is the WHERE placeholder. It gets the same identifier as index 1, so a row is
        // matched by its own key, and the key cannot be changed through this adapter.
        if (value.getIdentifier() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIdentifier());
        }
      }
    };
    // Compiled once and reused across calls through acquire and release. The lowercase table name
    // still matches Gate because SQLite compares table names case-insensitively.
    this.__preparedStmtOfDeleteByIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM gate WHERE identifier = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Gate... gates) {
    __db.beginTransaction();
    try {
      // Binds and executes once per element; an empty array inserts nothing and still commits.
      __insertionAdapterOfGate.insert(gates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(Gate... gates) {
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows changed; the count is dropped here, so callers
      // cannot tell a missing row from an updated one.
      __updateAdapterOfGate.handleMultiple(gates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIdentifier(String identifier) {
    // The statement is acquired before the transaction begins. It is released in finally after
    // endTransaction, so it goes back to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdentifier.acquire();
    __db.beginTransaction();
    try {
      // A null identifier binds NULL, and `identifier = NULL` is never true in SQL, so nothing is
      // deleted.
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
  public List<Gate> getAll() {
    // Rows sort by city, building, level, range and then room; country is not part of the order.
    // Values compare as text, so for two rows alike except for rooms "10" and "3", "10" comes
    // first.
    final String _sql = "SELECT * FROM gate ORDER by loc_city, loc_building, loc_level, loc_range, loc_room";
    // The 0 means no arguments are bound. The pooled query is returned through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop, so SELECT * column order does not
      // matter. If a column is absent, getColumnIndexOrThrow throws.
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("due_date");
      final int _cursorIndexOfProductionCode = _cursor.getColumnIndexOrThrow("production_code");
      final int _cursorIndexOfLocCountry = _cursor.getColumnIndexOrThrow("loc_country");
      final int _cursorIndexOfLocCity = _cursor.getColumnIndexOrThrow("loc_city");
      final int _cursorIndexOfLocBuilding = _cursor.getColumnIndexOrThrow("loc_building");
      final int _cursorIndexOfLocLevel = _cursor.getColumnIndexOrThrow("loc_level");
      final int _cursorIndexOfLocRoom = _cursor.getColumnIndexOrThrow("loc_room");
      final int _cursorIndexOfLocRange = _cursor.getColumnIndexOrThrow("loc_range");
      // Sized from the row count. An empty table yields an empty list, never null.
      final List<Gate> _result = new ArrayList<Gate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gate _item;
        _item = new Gate();
        final String _tmpIdentifier;
        // getString returns null for SQL NULL, so nullable columns such as name come back as null
        // properties.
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
        final String _tmpProductionCode;
        _tmpProductionCode = _cursor.getString(_cursorIndexOfProductionCode);
        _item.setProductionCode(_tmpProductionCode);
        final String _tmpLocCountry;
        _tmpLocCountry = _cursor.getString(_cursorIndexOfLocCountry);
        _item.setLocCountry(_tmpLocCountry);
        final String _tmpLocCity;
        _tmpLocCity = _cursor.getString(_cursorIndexOfLocCity);
        _item.setLocCity(_tmpLocCity);
        final String _tmpLocBuilding;
        _tmpLocBuilding = _cursor.getString(_cursorIndexOfLocBuilding);
        _item.setLocBuilding(_tmpLocBuilding);
        final String _tmpLocLevel;
        _tmpLocLevel = _cursor.getString(_cursorIndexOfLocLevel);
        _item.setLocLevel(_tmpLocLevel);
        final String _tmpLocRoom;
        _tmpLocRoom = _cursor.getString(_cursorIndexOfLocRoom);
        _item.setLocRoom(_tmpLocRoom);
        final String _tmpLocRange;
        _tmpLocRange = _cursor.getString(_cursorIndexOfLocRange);
        _item.setLocRange(_tmpLocRange);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Gate getGateByIdentifier(String identifier) {
    final String _sql = "SELECT * FROM gate WHERE identifier = ?";
    // The 1 is the number of placeholders, bound just below.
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
      final int _cursorIndexOfProductionCode = _cursor.getColumnIndexOrThrow("production_code");
      final int _cursorIndexOfLocCountry = _cursor.getColumnIndexOrThrow("loc_country");
      final int _cursorIndexOfLocCity = _cursor.getColumnIndexOrThrow("loc_city");
      final int _cursorIndexOfLocBuilding = _cursor.getColumnIndexOrThrow("loc_building");
      final int _cursorIndexOfLocLevel = _cursor.getColumnIndexOrThrow("loc_level");
      final int _cursorIndexOfLocRoom = _cursor.getColumnIndexOrThrow("loc_room");
      final int _cursorIndexOfLocRange = _cursor.getColumnIndexOrThrow("loc_range");
      final Gate _result;
      // Only the first row is read. Because identifier is the primary key at most one row matches,
      // and no match (including a null identifier) returns null, which callers must handle.
      if(_cursor.moveToFirst()) {
        _result = new Gate();
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _result.setIdentifier(_tmpIdentifier);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        _result.setDueDate(_tmpDueDate);
        final String _tmpProductionCode;
        _tmpProductionCode = _cursor.getString(_cursorIndexOfProductionCode);
        _result.setProductionCode(_tmpProductionCode);
        final String _tmpLocCountry;
        _tmpLocCountry = _cursor.getString(_cursorIndexOfLocCountry);
        _result.setLocCountry(_tmpLocCountry);
        final String _tmpLocCity;
        _tmpLocCity = _cursor.getString(_cursorIndexOfLocCity);
        _result.setLocCity(_tmpLocCity);
        final String _tmpLocBuilding;
        _tmpLocBuilding = _cursor.getString(_cursorIndexOfLocBuilding);
        _result.setLocBuilding(_tmpLocBuilding);
        final String _tmpLocLevel;
        _tmpLocLevel = _cursor.getString(_cursorIndexOfLocLevel);
        _result.setLocLevel(_tmpLocLevel);
        final String _tmpLocRoom;
        _tmpLocRoom = _cursor.getString(_cursorIndexOfLocRoom);
        _result.setLocRoom(_tmpLocRoom);
        final String _tmpLocRange;
        _tmpLocRange = _cursor.getString(_cursorIndexOfLocRange);
        _result.setLocRange(_tmpLocRange);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor closes before the query goes back to its
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
