/*
 * Maps UKLocation objects to rows of the location table with Room. Inserts and updates run through
 * reusable adapters that bind thirteen columns in a fixed order, and deletion uses a shared
 * prepared statement. The two reads walk a cursor and rebuild objects through the setters. Each
 * write runs inside its own transaction, so a batch either lands whole or rolls back. The column
 * order in the INSERT and UPDATE texts, the bind indexes and the cursor column names must all
 * change together.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.synorix.synorix.base.models.UKLocation;
import com.synorix.synorix.base.models.UKTypeConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the location table. Nullable numbers are stored as NULL when missing, and the floors list
 * is stored as one TEXT value through UKTypeConverters. Every query takes its values as
 * parameters.
 */
@SuppressWarnings("unchecked")
public class UKLocationDao_Impl implements UKLocationDao {
  /**
   * The database every statement goes through. Only insert, update and delete open explicit
   * transactions; the two reads do not.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the bind logic for one UKLocation; insert(array) binds and executes
   * it once per element.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUKLocation;

  /**
   * One converter instance serves both writes and reads, so the floors list is encoded and decoded
   * by the same pair of methods. That pair must round-trip, or a saved list reads back different.
   */
  private final UKTypeConverters __uKTypeConverters = new UKTypeConverters();

  /**
   * Drives the UPDATE keyed on the entity's own id; handleMultiple runs it once per element.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUKLocation;

  /**
   * This DELETE statement is reused, so deleteById must hand it back with release() after each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UKLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUKLocation = new EntityInsertionAdapter<UKLocation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a key that already exists, throw from the
        // statement. insertAll then never reaches setTransactionSuccessful.
        return "INSERT OR ABORT INTO `location`(`id`,`name`,`gps_latitude`,`gps_longitude`,`address_country`,`address_state`,`address_city`,`address_street`,`address_number`,`address_zip_code`,`floors`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UKLocation value) {
        // Indexes are 1-based and follow the column list above: 1 is id, 11 is floors, 13 is
        // updated_at. A null getter binds SQL NULL instead of calling bindString, which does not
        // accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Latitude and longitude are boxed Doubles, and unboxing a null for bindDouble would
        // throw, hence the check.
        if (value.getGpsLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getGpsLatitude());
        }
        if (value.getGpsLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getGpsLongitude());
        }
        if (value.getAddressCountry() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddressCountry());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddressState());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddressCity());
        }
        if (value.getAddressStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddressStreet());
        }
        if (value.getAddressNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddressNumber());
        }
        if (value.getAddressZipCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddressZipCode());
        }
        // The list becomes one string before binding. The converter's result, not the list,
        // decides NULL, so how an empty or null list is stored depends on stringListToString.
        final String _tmp = __uKTypeConverters.stringListToString(value.getFloors());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdatedAt());
        }
      }
    };
    this.__updateAdapterOfUKLocation = new EntityDeletionOrUpdateAdapter<UKLocation>(__db) {
      @Override
      public String createQuery() {
        // This sets every column including id, then matches the row on the same id (parameter 14).
        // The id cannot change through this, and an object whose id has no row updates nothing
        // without error.
        return "UPDATE OR ABORT `location` SET `id` = ?,`name` = ?,`gps_latitude` = ?,`gps_longitude` = ?,`address_country` = ?,`address_state` = ?,`address_city` = ?,`address_street` = ?,`address_number` = ?,`address_zip_code` = ?,`floors` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UKLocation value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getGpsLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getGpsLatitude());
        }
        if (value.getGpsLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getGpsLongitude());
        }
        if (value.getAddressCountry() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddressCountry());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddressState());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddressCity());
        }
        if (value.getAddressStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddressStreet());
        }
        if (value.getAddressNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddressNumber());
        }
        if (value.getAddressZipCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddressZipCode());
        }
        final String _tmp = __uKTypeConverters.stringListToString(value.getFloors());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdatedAt());
        }
        // Parameter 14 is the WHERE id. A null id binds NULL, and id = NULL is never true in SQL,
        // so such an object updates no row.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM location WHERE id = ?";
        return query;
      }
    };
  }

  @Override
  public void insertAll(UKLocation... locations) {
    // One transaction wraps the whole batch. An exception from any element skips
    // setTransactionSuccessful, and endTransaction in finally then rolls back every row of the
    // call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUKLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(UKLocation... locations) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE for each element. The count of changed rows it returns is
      // discarded, so missing ids pass silently.
      __updateAdapterOfUKLocation.handleMultiple(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    // acquire() hands out the shared compiled statement. release() in finally gives it back even
    // when the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, which matches no row, so deleteById(null) deletes nothing.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      // An id with no row affects zero rows and is not an error; the count is not returned to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<UKLocation> getAll() {
    final String _sql = "SELECT * FROM location";
    // The second argument is the number of bind parameters: 0 here, 1 in getLocationById.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGpsLatitude = _cursor.getColumnIndexOrThrow("gps_latitude");
      final int _cursorIndexOfGpsLongitude = _cursor.getColumnIndexOrThrow("gps_longitude");
      final int _cursorIndexOfAddressCountry = _cursor.getColumnIndexOrThrow("address_country");
      final int _cursorIndexOfAddressState = _cursor.getColumnIndexOrThrow("address_state");
      final int _cursorIndexOfAddressCity = _cursor.getColumnIndexOrThrow("address_city");
      final int _cursorIndexOfAddressStreet = _cursor.getColumnIndexOrThrow("address_street");
      final int _cursorIndexOfAddressNumber = _cursor.getColumnIndexOrThrow("address_number");
      final int _cursorIndexOfAddressZipCode = _cursor.getColumnIndexOrThrow("address_zip_code");
      final int _cursorIndexOfFloors = _cursor.getColumnIndexOrThrow("floors");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      // The list is sized from the row count up front; an empty table gives an empty list, not
      // null.
      final List<UKLocation> _result = new ArrayList<UKLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UKLocation _item;
        _item = new UKLocation();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Double _tmpGpsLatitude;
        // isNull comes first because getDouble cannot report NULL. Without it, a missing
        // coordinate would read back as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfGpsLatitude)) {
          _tmpGpsLatitude = null;
        } else {
          _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
        }
        _item.setGpsLatitude(_tmpGpsLatitude);
        final Double _tmpGpsLongitude;
        if (_cursor.isNull(_cursorIndexOfGpsLongitude)) {
          _tmpGpsLongitude = null;
        } else {
          _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
        }
        _item.setGpsLongitude(_tmpGpsLongitude);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        _item.setAddressCountry(_tmpAddressCountry);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        _item.setAddressState(_tmpAddressState);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        _item.setAddressCity(_tmpAddressCity);
        final String _tmpAddressStreet;
        _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
        _item.setAddressStreet(_tmpAddressStreet);
        final String _tmpAddressNumber;
        _tmpAddressNumber = _cursor.getString(_cursorIndexOfAddressNumber);
        _item.setAddressNumber(_tmpAddressNumber);
        final String _tmpAddressZipCode;
        _tmpAddressZipCode = _cursor.getString(_cursorIndexOfAddressZipCode);
        _item.setAddressZipCode(_tmpAddressZipCode);
        final List<String> _tmpFloors;
        final String _tmp;
        // getString returns null for a NULL column, and that null goes to stringToStringList as
        // is, so the converter decides what an absent floors value becomes.
        _tmp = _cursor.getString(_cursorIndexOfFloors);
        _tmpFloors = __uKTypeConverters.stringToStringList(_tmp);
        _item.setFloors(_tmpFloors);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      // Rows come in whatever order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping throws. release()
      // returns the RoomSQLiteQuery to Room's pool, so it must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UKLocation getLocationById(String id) {
    final String _sql = "SELECT * FROM location WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; id = NULL matches nothing, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The mapping below repeats getAll's field by field, so a change to one must be made in the
      // other.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGpsLatitude = _cursor.getColumnIndexOrThrow("gps_latitude");
      final int _cursorIndexOfGpsLongitude = _cursor.getColumnIndexOrThrow("gps_longitude");
      final int _cursorIndexOfAddressCountry = _cursor.getColumnIndexOrThrow("address_country");
      final int _cursorIndexOfAddressState = _cursor.getColumnIndexOrThrow("address_state");
      final int _cursorIndexOfAddressCity = _cursor.getColumnIndexOrThrow("address_city");
      final int _cursorIndexOfAddressStreet = _cursor.getColumnIndexOrThrow("address_street");
      final int _cursorIndexOfAddressNumber = _cursor.getColumnIndexOrThrow("address_number");
      final int _cursorIndexOfAddressZipCode = _cursor.getColumnIndexOrThrow("address_zip_code");
      final int _cursorIndexOfFloors = _cursor.getColumnIndexOrThrow("floors");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final UKLocation _result;
      // Only the first row is read. Any further rows with the same id would be ignored, and no row
      // gives null, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new UKLocation();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Double _tmpGpsLatitude;
        if (_cursor.isNull(_cursorIndexOfGpsLatitude)) {
          _tmpGpsLatitude = null;
        } else {
          _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
        }
        _result.setGpsLatitude(_tmpGpsLatitude);
        final Double _tmpGpsLongitude;
        if (_cursor.isNull(_cursorIndexOfGpsLongitude)) {
          _tmpGpsLongitude = null;
        } else {
          _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
        }
        _result.setGpsLongitude(_tmpGpsLongitude);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        _result.setAddressCountry(_tmpAddressCountry);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        _result.setAddressState(_tmpAddressState);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        _result.setAddressCity(_tmpAddressCity);
        final String _tmpAddressStreet;
        _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
        _result.setAddressStreet(_tmpAddressStreet);
        final String _tmpAddressNumber;
        _tmpAddressNumber = _cursor.getString(_cursorIndexOfAddressNumber);
        _result.setAddressNumber(_tmpAddressNumber);
        final String _tmpAddressZipCode;
        _tmpAddressZipCode = _cursor.getString(_cursorIndexOfAddressZipCode);
        _result.setAddressZipCode(_tmpAddressZipCode);
        final List<String> _tmpFloors;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFloors);
        // The floors value is decoded with the same converter as in getAll, so both reads return
        // the same list for one stored value.
        _tmpFloors = __uKTypeConverters.stringToStringList(_tmp);
        _result.setFloors(_tmpFloors);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null, not an exception, signals an unknown id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
