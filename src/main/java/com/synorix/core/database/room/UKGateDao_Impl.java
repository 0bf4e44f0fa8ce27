/*
 * Maps UKGate objects to and from rows of the gate table. The constructor builds three reusable
 * pieces on the shared database: an insertion adapter, an update adapter keyed by identifier, and
 * a shared DELETE statement. Each write runs its statement inside a transaction on that database.
 * Each read runs a SELECT and copies every cursor row into a new UKGate. Boolean fields are stored
 * as INTEGER 1, 0 or NULL, and the schedulers id list is converted to and from a single string
 * through UKTypeConverters.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.synorix.synorix.base.models.UKGate;
import com.synorix.synorix.base.models.UKTypeConverters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UKGateDao_Impl implements UKGateDao {
  /**
   * Database shared with the rest of the schema; every statement and transaction here runs through
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUKGate;

  /**
   * One converter instance handles the schedulers_id column for both bind methods and both reads.
   */
  private final UKTypeConverters __uKTypeConverters = new UKTypeConverters();

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUKGate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdentifier;

  public UKGateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUKGate = new EntityInsertionAdapter<UKGate>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a duplicate identifier violates the primary key and the insert
        // throws instead of replacing the row. Because insertAll never reaches
        // setTransactionSuccessful in that case, the whole batch rolls back.
        return "INSERT OR ABORT INTO `gate`(`identifier`,`updated_at`,`name`,`due_date`,`is_admin`,`server_check`,`floor`,`color`,`url_image`,`location_id`,`schedulers_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UKGate value) {
        // Placeholders are 1-based and follow the column order in createQuery. A null identifier
        // binds NULL into the NOT NULL primary key, so that insert fails with a constraint error.
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdatedAt());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDueDate());
        }
        final Integer _tmp;
        // The tri-state Boolean maps true to 1, false to 0 and null to NULL, so an unknown flag
        // stays distinct from false in the table.
        final Boolean _tmp_1 = value.isAdmin();
        _tmp = _tmp_1 == null ? null : (_tmp_1 ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_2;
        final Boolean _tmp_3 = value.getServerCheck();
        _tmp_2 = _tmp_3 == null ? null : (_tmp_3 ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getFloor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFloor());
        }
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        if (value.getUrlImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlImage());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocationId());
        }
        // The schedulers id list is stored as one TEXT value produced by the converter; when the
        // converter returns null, the column is bound as NULL.
        final String _tmp_4 = __uKTypeConverters.stringListToString(value.getSchedulersId());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
      }
    };
    this.__updateAdapterOfUKGate = new EntityDeletionOrUpdateAdapter<UKGate>(__db) {
      @Override
      public String createQuery() {
        // The twelfth placeholder in the WHERE clause picks the row by its current identifier. A
        // gate whose identifier is not in the table matches no row, and nothing changes.
        return "UPDATE OR ABORT `gate` SET `identifier` = ?,`updated_at` = ?,`name` = ?,`due_date` = ?,`is_admin` = ?,`server_check` = ?,`floor` = ?,`color` = ?,`url_image` = ?,`location_id` = ?,`schedulers_id` = ? WHERE `identifier` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UKGate value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdatedAt());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDueDate());
        }
        final Integer _tmp;
        final Boolean _tmp_1 = value.isAdmin();
        _tmp = _tmp_1 == null ? null : (_tmp_1 ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_2;
        final Boolean _tmp_3 = value.getServerCheck();
        _tmp_2 = _tmp_3 == null ? null : (_tmp_3 ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getFloor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFloor());
        }
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        if (value.getUrlImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlImage());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocationId());
        }
        final String _tmp_4 = __uKTypeConverters.stringListToString(value.getSchedulersId());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // Identifier is bound twice: position 1 sets the column and position 12 selects the row.
        // Both come from the same getter, so this update never changes a row's key.
        if (value.getIdentifier() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIdentifier());
        }
      }
    };
    this.__preparedStmtOfDeleteByIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement is compiled once and shared; acquire and release let calls reuse it
        // instead of preparing it again.
        final String query = "DELETE FROM gate WHERE identifier = ?";
        return query;
      }
    };
  }

  @Override
  public void insertAll(UKGate... locations) {
    __db.beginTransaction();
    try {
      // The whole array is inserted inside one transaction, so the batch commits together or not
      // at all.
      __insertionAdapterOfUKGate.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(UKGate... locations) {
    __db.beginTransaction();
    try {
      // Each gate is updated in turn inside one transaction; an exception from any gate skips the
      // commit and undoes the earlier ones.
      __updateAdapterOfUKGate.handleMultiple(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIdentifier(String identifier) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the shared pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdentifier.acquire();
    __db.beginTransaction();
    try {
      // A null identifier binds NULL, and `identifier = NULL` matches no row in SQL, so nothing is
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
  public List<UKGate> getAll() {
    final String _sql = "SELECT * FROM gate";
    // acquire with zero arguments takes a pooled query object; it is released in finally after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, for example on a table whose schema differs from this entity.
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("due_date");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("is_admin");
      final int _cursorIndexOfServerCheck = _cursor.getColumnIndexOrThrow("server_check");
      final int _cursorIndexOfFloor = _cursor.getColumnIndexOrThrow("floor");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("url_image");
      final int _cursorIndexOfLocationId = _cursor.getColumnIndexOrThrow("location_id");
      final int _cursorIndexOfSchedulersId = _cursor.getColumnIndexOrThrow("schedulers_id");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<com.synorix.synorix.base.models.UKGate> _result = new ArrayList<com.synorix.synorix.base.models.UKGate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final com.synorix.synorix.base.models.UKGate _item;
        _item = new UKGate();
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.setDueDate(_tmpDueDate);
        final Boolean _tmpAdmin;
        final Integer _tmp;
        // NULL is checked before getInt because getInt cannot report NULL; this keeps an unknown
        // flag as null instead of false. Any nonzero stored value, such as 2, reads back as true.
        if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        }
        _tmpAdmin = _tmp == null ? null : _tmp != 0;
        _item.setAdmin(_tmpAdmin);
        final Boolean _tmpServerCheck;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfServerCheck)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfServerCheck);
        }
        _tmpServerCheck = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setServerCheck(_tmpServerCheck);
        final String _tmpFloor;
        _tmpFloor = _cursor.getString(_cursorIndexOfFloor);
        _item.setFloor(_tmpFloor);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _item.setUrlImage(_tmpUrlImage);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        _item.setLocationId(_tmpLocationId);
        final List<String> _tmpSchedulersId;
        final String _tmp_2;
        // The stored TEXT goes back through the converter to rebuild the schedulers id list that
        // the bind methods flattened.
        _tmp_2 = _cursor.getString(_cursorIndexOfSchedulersId);
        _tmpSchedulersId = __uKTypeConverters.stringToStringList(_tmp_2);
        _item.setSchedulersId(_tmpSchedulersId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UKGate getGateById(String identifier) {
    final String _sql = "SELECT * FROM gate WHERE identifier = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null identifier binds NULL, which never matches in `identifier = ?`, so the result is
    // null.
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("due_date");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("is_admin");
      final int _cursorIndexOfServerCheck = _cursor.getColumnIndexOrThrow("server_check");
      final int _cursorIndexOfFloor = _cursor.getColumnIndexOrThrow("floor");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("url_image");
      final int _cursorIndexOfLocationId = _cursor.getColumnIndexOrThrow("location_id");
      final int _cursorIndexOfSchedulersId = _cursor.getColumnIndexOrThrow("schedulers_id");
      final UKGate _result;
      // Only the first row is read; since identifier is the primary key, at most one row can
      // match. When no row matches, the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new UKGate();
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _result.setIdentifier(_tmpIdentifier);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        _result.setDueDate(_tmpDueDate);
        final Boolean _tmpAdmin;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        }
        _tmpAdmin = _tmp == null ? null : _tmp != 0;
        _result.setAdmin(_tmpAdmin);
        final Boolean _tmpServerCheck;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfServerCheck)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfServerCheck);
        }
        _tmpServerCheck = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setServerCheck(_tmpServerCheck);
        final String _tmpFloor;
        _tmpFloor = _cursor.getString(_cursorIndexOfFloor);
        _result.setFloor(_tmpFloor);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _result.setUrlImage(_tmpUrlImage);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        _result.setLocationId(_tmpLocationId);
        final List<String> _tmpSchedulersId;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSchedulersId);
        _tmpSchedulersId = __uKTypeConverters.stringToStringList(_tmp_2);
        _result.setSchedulersId(_tmpSchedulersId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the found and not-found
      // paths and when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
