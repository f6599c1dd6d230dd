/*
 * Runs the SingleAuthority queries against the RoomDatabase it is given. Inserts and deletes use
 * statement adapters built once in the constructor, and each call runs in its own transaction.
 * Each read acquires a pooled RoomSQLiteQuery and binds its arguments starting at index 1. It then
 * maps each cursor row to a SingleAuthority by column index. The cursor is closed and the
 * statement released in finally, so both are freed even when mapping throws.
 */
package jeez.pms.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.db.entity.SingleAuthority;

@SuppressWarnings("unchecked")
public final class SingleAuthorityDao_Impl implements SingleAuthorityDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused on every insertAll call, so the SQL statement is prepared only once.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSingleAuthority;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSingleAuthority;

  public SingleAuthorityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSingleAuthority = new EntityInsertionAdapter<SingleAuthority>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a sid of 0 into NULL so SQLite assigns the next autoincrement id; any
        // nonzero sid is stored as given. OR ABORT makes a duplicate sid fail the statement.
        return "INSERT OR ABORT INTO `SingleAuthority`(`sid`,`interfaceName`,`code`,`status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleAuthority value) {
        // Bind indexes follow the column list: 1 sid, 2 interfaceName, 3 code, 4 status. A null
        // name binds SQL NULL, which only that column allows.
        stmt.bindLong(1, value.getSid());
        if (value.getInterfaceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInterfaceName());
        }
        stmt.bindLong(3, value.getCode());
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__deletionAdapterOfSingleAuthority = new EntityDeletionOrUpdateAdapter<SingleAuthority>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by sid alone, so the other fields of the passed object are ignored.
        return "DELETE FROM `SingleAuthority` WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleAuthority value) {
        stmt.bindLong(1, value.getSid());
      }
    };
  }

  @Override
  public void insertAll(SingleAuthority... singleAuthorities) {
    // All rows go in one transaction. Suppose three rows are inserted and the second has an
    // existing sid: that insert throws, setTransactionSuccessful is skipped, and endTransaction
    // rolls back the first row as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSingleAuthority.insert(singleAuthorities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SingleAuthority singleAuthority) {
    __db.beginTransaction();
    try {
      // handle binds the sid and runs the delete; a sid with no matching row changes nothing and
      // does not throw.
      __deletionAdapterOfSingleAuthority.handle(singleAuthority);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SingleAuthority> getAll() {
    final String _sql = "SELECT * FROM SingleAuthority";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once rather than per row, and getColumnIndexOrThrow fails at
      // once if a column is missing.
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Presized to the row count; an empty table returns an empty list, never null.
      final List<SingleAuthority> _result = new ArrayList<SingleAuthority>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleAuthority _item;
        final int _tmpSid;
        _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        final String _tmpInterfaceName;
        _tmpInterfaceName = _cursor.getString(_cursorIndexOfInterfaceName);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new SingleAuthority(_tmpSid,_tmpInterfaceName,_tmpCode,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SingleAuthority> loadAllByIds(int[] singleAuthorityIds) {
    // One placeholder per id: three ids give "sid IN (?,?,?)" with three arguments bound from
    // index 1. A null array throws NullPointerException when its length is read.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SingleAuthority WHERE sid IN (");
    final int _inputSize = singleAuthorityIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Duplicate ids still return each matching row only once, because IN only tests whether a
    // value is in the list.
    for (int _item : singleAuthorityIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<SingleAuthority> _result = new ArrayList<SingleAuthority>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleAuthority _item_1;
        final int _tmpSid;
        _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        final String _tmpInterfaceName;
        _tmpInterfaceName = _cursor.getString(_cursorIndexOfInterfaceName);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item_1 = new SingleAuthority(_tmpSid,_tmpInterfaceName,_tmpCode,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SingleAuthority findByCodeAndInterface(int code, String interfaceName) {
    final String _sql = "SELECT * FROM SingleAuthority WHERE code = ? AND interfaceName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, code);
    _argIndex = 2;
    // A null name binds SQL NULL, and "interfaceName = NULL" is never true in SQL, so this query
    // finds no row for a null name.
    if (interfaceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interfaceName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final SingleAuthority _result;
      // Only the first matching row is read, and which row comes first depends on the order SQLite
      // returns them. When nothing matches the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new SingleAuthority(_cursor.getInt(_cursorIndexOfSid),_cursor.getString(_cursorIndexOfInterfaceName),_cursor.getInt(_cursorIndexOfCode),_cursor.getInt(_cursorIndexOfStatus));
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
