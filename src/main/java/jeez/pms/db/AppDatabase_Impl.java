/*
 * Concrete database behind AppDatabase: it builds the SQLite open helper that creates, opens and
 * checks the SingleAuthority table, tracks that table for change notifications, and lazily creates
 * one shared DAO. createOpenHelper wraps a RoomOpenHelper delegate in the configuration's helper
 * factory. On a fresh file the delegate creates the tables and records the schema identity hash.
 * On open it stores the connection and starts invalidation tracking before any registered
 * callbacks run. The identity hashes passed along with the delegate let Room tell whether the
 * schema on disk matches version 17.
 */
package jeez.pms.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import jeez.pms.db.dao.SingleAuthorityDao;
import jeez.pms.db.dao.SingleAuthorityDao_Impl;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked fast-path read in singleAuthorityDao sees a fully built DAO that
   * another thread published.
   */
  private volatile SingleAuthorityDao _singleAuthorityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 17 here matches the @Database annotation on AppDatabase.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SingleAuthority` (`sid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interfaceName` TEXT, `code` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        // room_master_table keeps a single row, id 42, because INSERT OR REPLACE overwrites it;
        // later opens compare its hash to detect schema changes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bb6757ee933f10d163a5af83e389cf2b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `SingleAuthority`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null, so each callback loop checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and invalidation tracking is set up before user onOpen
        // callbacks run, so those callbacks see a ready database.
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
        // Expected schema: sid is the only primary-key column (position 1), interfaceName is the
        // only nullable column, and the table has no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsSingleAuthority = new HashMap<String, TableInfo.Column>(4);
        _columnsSingleAuthority.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1));
        _columnsSingleAuthority.put("interfaceName", new TableInfo.Column("interfaceName", "TEXT", false, 0));
        _columnsSingleAuthority.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
        _columnsSingleAuthority.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSingleAuthority = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSingleAuthority = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSingleAuthority = new TableInfo("SingleAuthority", _columnsSingleAuthority, _foreignKeysSingleAuthority, _indicesSingleAuthority);
        final TableInfo _existingSingleAuthority = TableInfo.read(_db, "SingleAuthority");
        // Any difference fails with both schemas in the message, for example a missing status
        // column or a nullable code column.
        if (! _infoSingleAuthority.equals(_existingSingleAuthority)) {
          throw new IllegalStateException("Migration didn't properly handle SingleAuthority(jeez.pms.db.entity.SingleAuthority).\n"
                  + " Expected:\n" + _infoSingleAuthority + "\n"
                  + " Found:\n" + _existingSingleAuthority);
        }
      }
    }, "bb6757ee933f10d163a5af83e389cf2b", "20c8ab3d7ee55429150c221f684c2ff8");
    // The configuration's factory builds the real SQLite helper; RoomOpenHelper is its callback,
    // so create, upgrade and open all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only SingleAuthority is observed, so change notifications come from writes to that table
    // alone.
    return new InvalidationTracker(this, "SingleAuthority");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because clearing the table and compacting the file
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deleting inside a transaction empties the table atomically; if the delete throws,
      // endTransaction rolls it back.
      _db.execSQL("DELETE FROM `SingleAuthority`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies the log back into the main file.
      // VACUUM runs only when no outer transaction is open, because SQLite refuses VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SingleAuthorityDao singleAuthorityDao() {
    // Double-checked locking: the lock is taken only when no DAO exists yet, and the second check
    // stops two threads from each creating one.
    if (_singleAuthorityDao != null) {
      return _singleAuthorityDao;
    } else {
      synchronized(this) {
        if(_singleAuthorityDao == null) {
          _singleAuthorityDao = new SingleAuthorityDao_Impl(this);
        }
        return _singleAuthorityDao;
      }
    }
  }
}
