/*
 * Opens and manages a database with one table, Gate, at schema version 2. createOpenHelper builds
 * a RoomOpenHelper delegate, and Room calls that delegate to create, drop or check the table and
 * to record the schema hash. onOpen stores the connection and starts invalidation tracking before
 * any user callback runs. gateDao builds one shared DAO per database instance on first use.
 * clearAllTables empties Gate inside a transaction and then compacts the file.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class CoreDatabase_Impl extends CoreDatabase {
  /**
   * volatile lets the unlocked first read in gateDao see an instance that another thread wrote
   * under the lock.
   */
  private volatile GateDao _gateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The first hash passed at the end must match the one
    // createAllTables writes into room_master_table, because an open that finds a different stored
    // hash with no migration path fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // identifier is the primary key, and the six loc_ columns are NOT NULL, so a row missing
        // any of them is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gate` (`identifier` TEXT NOT NULL, `name` TEXT, `address` TEXT, `due_date` TEXT, `production_code` TEXT, `loc_country` TEXT NOT NULL, `loc_city` TEXT NOT NULL, `loc_building` TEXT NOT NULL, `loc_level` TEXT NOT NULL, `loc_room` TEXT NOT NULL, `loc_range` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE at the fixed id 42 keeps exactly one row holding the hash, whether the
        // table is new or recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"93eaca0af5309d806d898ae60255695e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only Gate is dropped; room_master_table stays, and createAllTables rewrites its row
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `Gate`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before tracker setup and callbacks so code they run can already reach
        // the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In each Column, the boolean is NOT NULL and the last number is the primary key position:
        // 1 for identifier, 0 for every other column. This expected shape must mirror
        // createAllTables exactly, including having no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsGate = new HashMap<String, TableInfo.Column>(11);
        _columnsGate.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsGate.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGate.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsGate.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0));
        _columnsGate.put("production_code", new TableInfo.Column("production_code", "TEXT", false, 0));
        _columnsGate.put("loc_country", new TableInfo.Column("loc_country", "TEXT", true, 0));
        _columnsGate.put("loc_city", new TableInfo.Column("loc_city", "TEXT", true, 0));
        _columnsGate.put("loc_building", new TableInfo.Column("loc_building", "TEXT", true, 0));
        _columnsGate.put("loc_level", new TableInfo.Column("loc_level", "TEXT", true, 0));
        _columnsGate.put("loc_room", new TableInfo.Column("loc_room", "TEXT", true, 0));
        _columnsGate.put("loc_range", new TableInfo.Column("loc_range", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGate = new TableInfo("Gate", _columnsGate, _foreignKeysGate, _indicesGate);
        final TableInfo _existingGate = TableInfo.read(_db, "Gate");
        // After a migration, any difference (for example loc_city left nullable) throws here, so
        // the database fails at open instead of misbehaving later.
        if (! _infoGate.equals(_existingGate)) {
          throw new IllegalStateException("Migration didn't properly handle Gate(com.synorix.synorix.base.models.Gate).\n"
                  + " Expected:\n" + _infoGate + "\n"
                  + " Found:\n" + _existingGate);
        }
      }
    }, "93eaca0af5309d806d898ae60255695e", "3f84f23f799badcd24c88e08698a8a05");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
    		.name(configuration.name)
    		.callback(_openCallback)
    		.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming Gate lets observers be told when a write touches that table.
    return new InvalidationTracker(this, "Gate");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Gate`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so WAL pages are merged into the main file first.
      // VACUUM is skipped while an enclosing transaction is still open, since SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GateDao gateDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from each building one.
    if (_gateDao != null) {
      return _gateDao;
    } else {
      synchronized(this) {
        if(_gateDao == null) {
          _gateDao = new GateDao_Impl(this);
        }
        return _gateDao;
      }
    }
  }
}
