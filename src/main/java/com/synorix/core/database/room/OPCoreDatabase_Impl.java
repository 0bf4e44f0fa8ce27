/*
 * Creates, opens and checks the SQLite schema for gates and their schedules, and hands out one DAO
 * per table. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * SupportSQLiteOpenHelper factory. That delegate builds the tables on a fresh database, turns on
 * foreign keys at every open, and checks the schema after migrations. The invalidation tracker
 * watches both tables. The DAO getters build their objects lazily on this same database, whose
 * transactions they use.
 */
package com.synorix.core.database.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class OPCoreDatabase_Impl extends OPCoreDatabase {
  /**
   * Volatile and set only under the instance lock in gateDao(), so a thread that reads it without
   * locking sees a fully built object.
   */
  private volatile OPGateDao _oPGateDao;

  private volatile OPSchedulerDao _oPSchedulerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash passed at the end matches the value createAllTables writes
    // into room_master_table, which RoomOpenHelper compares on open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gate` (`identifier` TEXT NOT NULL, `name` TEXT, `address` TEXT, `due_date` TEXT, `updatedAt` TEXT, `isAdmin` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
        // ON DELETE CASCADE removes a gate's schedule rows when the gate row is deleted, but only
        // while foreign keys are enforced, which onOpen turns on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scheduler` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gateIdentifier` TEXT, `timeStart` INTEGER, `timeEnd` INTEGER, `dayMonday` INTEGER, `dayTuesday` INTEGER, `dayWednesday` INTEGER, `dayThursday` INTEGER, `dayFriday` INTEGER, `daySaturday` INTEGER, `daySunday` INTEGER, FOREIGN KEY(`gateIdentifier`) REFERENCES `gate`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign key column, so cascades and lookups by gate don't scan the whole
        // scheduler table.
        _db.execSQL("CREATE  INDEX `inxGateIdentifier` ON `scheduler` (`gateIdentifier`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"10d1e36d536a2654977de3dc58e04084\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; the index goes with its table, and room_master_table is
        // kept.
        _db.execSQL("DROP TABLE IF EXISTS `gate`");
        _db.execSQL("DROP TABLE IF EXISTS `scheduler`");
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
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every open; without it, deleting a gate would leave its scheduler rows behind.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds.
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // throws and stops the open. Each Column takes the name, type, not-null flag and primary
        // key position (1 for the key, 0 otherwise).
        final HashMap<String, TableInfo.Column> _columnsGate = new HashMap<String, TableInfo.Column>(6);
        _columnsGate.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsGate.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGate.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsGate.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0));
        _columnsGate.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        _columnsGate.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGate = new TableInfo("gate", _columnsGate, _foreignKeysGate, _indicesGate);
        final TableInfo _existingGate = TableInfo.read(_db, "gate");
        if (! _infoGate.equals(_existingGate)) {
          throw new IllegalStateException("Migration didn't properly handle gate(com.synorix.synorix.base.models.OPGate).\n"
                  + " Expected:\n" + _infoGate + "\n"
                  + " Found:\n" + _existingGate);
        }
        final HashMap<String, TableInfo.Column> _columnsScheduler = new HashMap<String, TableInfo.Column>(11);
        // Nullable because the column is declared INTEGER PRIMARY KEY AUTOINCREMENT without NOT
        // NULL, matching createAllTables.
        _columnsScheduler.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsScheduler.put("gateIdentifier", new TableInfo.Column("gateIdentifier", "TEXT", false, 0));
        _columnsScheduler.put("timeStart", new TableInfo.Column("timeStart", "INTEGER", false, 0));
        _columnsScheduler.put("timeEnd", new TableInfo.Column("timeEnd", "INTEGER", false, 0));
        _columnsScheduler.put("dayMonday", new TableInfo.Column("dayMonday", "INTEGER", false, 0));
        _columnsScheduler.put("dayTuesday", new TableInfo.Column("dayTuesday", "INTEGER", false, 0));
        _columnsScheduler.put("dayWednesday", new TableInfo.Column("dayWednesday", "INTEGER", false, 0));
        _columnsScheduler.put("dayThursday", new TableInfo.Column("dayThursday", "INTEGER", false, 0));
        _columnsScheduler.put("dayFriday", new TableInfo.Column("dayFriday", "INTEGER", false, 0));
        _columnsScheduler.put("daySaturday", new TableInfo.Column("daySaturday", "INTEGER", false, 0));
        _columnsScheduler.put("daySunday", new TableInfo.Column("daySunday", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduler = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are parent table, on-delete action, on-update action, child columns and parent
        // columns; they must match the FOREIGN KEY clause in createAllTables.
        _foreignKeysScheduler.add(new TableInfo.ForeignKey("gate", "CASCADE", "NO ACTION",Arrays.asList("gateIdentifier"),Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesScheduler = new HashSet<TableInfo.Index>(1);
        _indicesScheduler.add(new TableInfo.Index("inxGateIdentifier", false, Arrays.asList("gateIdentifier")));
        final TableInfo _infoScheduler = new TableInfo("scheduler", _columnsScheduler, _foreignKeysScheduler, _indicesScheduler);
        final TableInfo _existingScheduler = TableInfo.read(_db, "scheduler");
        if (! _infoScheduler.equals(_existingScheduler)) {
          throw new IllegalStateException("Migration didn't properly handle scheduler(com.synorix.synorix.base.models.OPScheduler).\n"
                  + " Expected:\n" + _infoScheduler + "\n"
                  + " Found:\n" + _existingScheduler);
        }
      }
    }, "10d1e36d536a2654977de3dc58e04084", "66c46a9a17e54e506335cb6f47a759c6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every table that observers may watch.
    return new InvalidationTracker(this, "gate","scheduler");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With enforcement on, emptying gate cascades into scheduler. The next statement clears
      // whatever scheduler rows remain, whether or not the cascade ran.
      _db.execSQL("DELETE FROM `gate`");
      _db.execSQL("DELETE FROM `scheduler`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the deletions into the main file, and then VACUUM shrinks it.
      // VACUUM can't run inside a transaction, so it is skipped when this call was nested in an
      // outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OPGateDao gateDao() {
    // Double-checked lazy creation: the unlocked read covers the common case, and the second check
    // under the lock stops two threads from each building a DAO.
    if (_oPGateDao != null) {
      return _oPGateDao;
    } else {
      synchronized(this) {
        if(_oPGateDao == null) {
          _oPGateDao = new OPGateDao_Impl(this);
        }
        return _oPGateDao;
      }
    }
  }

  @Override
  public OPSchedulerDao schedulerDao() {
    // Same locked lazy creation as gateDao().
    if (_oPSchedulerDao != null) {
      return _oPSchedulerDao;
    } else {
      synchronized(this) {
        if(_oPSchedulerDao == null) {
          _oPSchedulerDao = new OPSchedulerDao_Impl(this);
        }
        return _oPSchedulerDao;
      }
    }
  }
}
