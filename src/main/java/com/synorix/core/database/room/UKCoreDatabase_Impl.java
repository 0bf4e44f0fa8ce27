/*
 * Stores locations, gates and schedulers in three SQLite tables and hands out one DAO object per
 * table. createOpenHelper wraps a delegate that creates or drops the tables and runs registered
 * callbacks on create and open. After a migration, the delegate checks each table's actual schema
 * against an expected one. The invalidation tracker watches the same three tables that
 * clearAllTables empties. Each DAO is built lazily with this instance as its RoomDatabase, so its
 * statements and transactions go through this database's open helper.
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

@SuppressWarnings("unchecked")
public class UKCoreDatabase_Impl extends UKCoreDatabase {
  /**
   * Each DAO field is volatile so that the unsynchronized null check in its accessor sees an
   * instance fully written inside the synchronized block.
   */
  private volatile UKLocationDao _uKLocationDao;

  private volatile UKGateDao _uKGateDao;

  private volatile UKSchedulerDao _uKSchedulerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the first of the two strings passed after the
    // delegate is the same identity hash that createAllTables writes into room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types, NOT NULL flags and primary keys here must stay in step with the
        // TableInfo entries in validateMigration, or a migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` TEXT NOT NULL, `name` TEXT, `gps_latitude` REAL, `gps_longitude` REAL, `address_country` TEXT, `address_state` TEXT, `address_city` TEXT, `address_street` TEXT, `address_number` TEXT, `address_zip_code` TEXT, `floors` TEXT, `created_at` TEXT, `updated_at` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gate` (`identifier` TEXT NOT NULL, `updated_at` TEXT, `name` TEXT, `due_date` TEXT, `is_admin` INTEGER, `server_check` INTEGER, `floor` TEXT, `color` TEXT, `url_image` TEXT, `location_id` TEXT, `schedulers_id` TEXT, PRIMARY KEY(`identifier`))");
        // `from` and `to` are SQL keywords, so they are quoted with backticks here and in any
        // other SQL that names them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scheduler` (`id` TEXT NOT NULL, `from` INTEGER, `to` INTEGER, `days` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master table keeps a single row with id 42; INSERT OR REPLACE overwrites that row
        // rather than adding a second one if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9bf5598d19759210d8b00889e2d95a3a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table and its hash row are left as
        // they are.
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `gate`");
        _db.execSQL("DROP TABLE IF EXISTS `scheduler`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so it is checked before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is set up and before callbacks
        // run, so both work against this connection as the current database.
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
        // Each table is checked the same way: the expected columns are compared with
        // TableInfo.read through TableInfo.equals, and any difference throws with both
        // descriptions. For example, Column("id","TEXT",true,1) means TEXT, not null, first
        // primary-key column. A position of 0 means the column is not part of the key. Foreign
        // keys and indices are expected to be empty.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(13);
        _columnsLocation.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLocation.put("gps_latitude", new TableInfo.Column("gps_latitude", "REAL", false, 0));
        _columnsLocation.put("gps_longitude", new TableInfo.Column("gps_longitude", "REAL", false, 0));
        _columnsLocation.put("address_country", new TableInfo.Column("address_country", "TEXT", false, 0));
        _columnsLocation.put("address_state", new TableInfo.Column("address_state", "TEXT", false, 0));
        _columnsLocation.put("address_city", new TableInfo.Column("address_city", "TEXT", false, 0));
        _columnsLocation.put("address_street", new TableInfo.Column("address_street", "TEXT", false, 0));
        _columnsLocation.put("address_number", new TableInfo.Column("address_number", "TEXT", false, 0));
        _columnsLocation.put("address_zip_code", new TableInfo.Column("address_zip_code", "TEXT", false, 0));
        _columnsLocation.put("floors", new TableInfo.Column("floors", "TEXT", false, 0));
        _columnsLocation.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsLocation.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        // A mismatch throws IllegalStateException, so the database does not open until the
        // migration produces exactly this schema.
        if (! _infoLocation.equals(_existingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle location(com.synorix.synorix.base.models.UKLocation).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsGate = new HashMap<String, TableInfo.Column>(11);
        _columnsGate.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsGate.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsGate.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGate.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0));
        _columnsGate.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", false, 0));
        _columnsGate.put("server_check", new TableInfo.Column("server_check", "INTEGER", false, 0));
        _columnsGate.put("floor", new TableInfo.Column("floor", "TEXT", false, 0));
        _columnsGate.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsGate.put("url_image", new TableInfo.Column("url_image", "TEXT", false, 0));
        _columnsGate.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0));
        _columnsGate.put("schedulers_id", new TableInfo.Column("schedulers_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGate = new TableInfo("gate", _columnsGate, _foreignKeysGate, _indicesGate);
        final TableInfo _existingGate = TableInfo.read(_db, "gate");
        if (! _infoGate.equals(_existingGate)) {
          throw new IllegalStateException("Migration didn't properly handle gate(com.synorix.synorix.base.models.UKGate).\n"
                  + " Expected:\n" + _infoGate + "\n"
                  + " Found:\n" + _existingGate);
        }
        final HashMap<String, TableInfo.Column> _columnsScheduler = new HashMap<String, TableInfo.Column>(4);
        _columnsScheduler.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsScheduler.put("from", new TableInfo.Column("from", "INTEGER", false, 0));
        _columnsScheduler.put("to", new TableInfo.Column("to", "INTEGER", false, 0));
        _columnsScheduler.put("days", new TableInfo.Column("days", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduler = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduler = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduler = new TableInfo("scheduler", _columnsScheduler, _foreignKeysScheduler, _indicesScheduler);
        final TableInfo _existingScheduler = TableInfo.read(_db, "scheduler");
        if (! _infoScheduler.equals(_existingScheduler)) {
          throw new IllegalStateException("Migration didn't properly handle scheduler(com.synorix.synorix.base.models.UKScheduler).\n"
                  + " Expected:\n" + _infoScheduler + "\n"
                  + " Found:\n" + _existingScheduler);
        }
      }
    }, "9bf5598d19759210d8b00889e2d95a3a", "ebf237c0461ed06cb56305a8580f0d0b");
    // The helper configuration pairs the database name with the RoomOpenHelper as its callback,
    // and the factory from DatabaseConfiguration builds the actual SQLite helper from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only for changes to tables named here, so a new table must be added
    // to this list.
    return new InvalidationTracker(this, "location","gate","scheduler");
  }

  @Override
  public void clearAllTables() {
    // The base class check stops this from running on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `gate`");
      _db.execSQL("DELETE FROM `scheduler`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when no outer transaction is still open, because SQLite cannot VACUUM
      // inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UKLocationDao locationDao() {
    // Double-checked locking: the fast path returns without taking the lock. If two threads both
    // see null, the first creates the DAO inside the lock. The second then finds it set on the
    // inner check and returns the same instance.
    if (_uKLocationDao != null) {
      return _uKLocationDao;
    } else {
      synchronized(this) {
        if(_uKLocationDao == null) {
          _uKLocationDao = new UKLocationDao_Impl(this);
        }
        return _uKLocationDao;
      }
    }
  }

  @Override
  public UKGateDao gateDao() {
    // Same double-checked pattern as locationDao, for the gate DAO.
    if (_uKGateDao != null) {
      return _uKGateDao;
    } else {
      synchronized(this) {
        if(_uKGateDao == null) {
          _uKGateDao = new UKGateDao_Impl(this);
        }
        return _uKGateDao;
      }
    }
  }

  @Override
  public UKSchedulerDao schedulerDao() {
    // Same double-checked pattern as locationDao, for the scheduler DAO.
    if (_uKSchedulerDao != null) {
      return _uKSchedulerDao;
    } else {
      synchronized(this) {
        if(_uKSchedulerDao == null) {
          _uKSchedulerDao = new UKSchedulerDao_Impl(this);
        }
        return _uKSchedulerDao;
      }
    }
  }
}
