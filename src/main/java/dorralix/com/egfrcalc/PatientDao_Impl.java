/*
 * Implements PatientDao over a RoomDatabase. The constructor prepares an insert adapter, an update
 * adapter and a shared delete statement, and each write method runs inside a transaction that is
 * marked successful only after its statement finishes. The two queries bind their arguments to a
 * pooled RoomSQLiteQuery and map each cursor row onto a new Patient by column name. They close the
 * cursor and release the query in finally.
 */
package dorralix.com.egfrcalc;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientDao_Impl implements PatientDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPatient;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatient;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllPatients;

  public PatientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatient = new EntityInsertionAdapter<Patient>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh id. A nonzero id that
        // already exists replaces that row because of INSERT OR REPLACE.
        return "INSERT OR REPLACE INTO `Patient`(`id`,`first_name`,`last_name`,`identifier`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Patient value) {
        stmt.bindLong(1, value.id);
        if (value.first_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.first_name);
        }
        if (value.last_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.last_name);
        }
        if (value.identifier == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.identifier);
        }
      }
    };
    this.__updateAdapterOfPatient = new EntityDeletionOrUpdateAdapter<Patient>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: slot 1 writes it back and slot 5 picks the row. A Patient whose
        // id matches no row changes nothing.
        return "UPDATE OR REPLACE `Patient` SET `id` = ?,`first_name` = ?,`last_name` = ?,`identifier` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Patient value) {
        stmt.bindLong(1, value.id);
        if (value.first_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.first_name);
        }
        if (value.last_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.last_name);
        }
        if (value.identifier == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.identifier);
        }
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfRemoveAllPatients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from patient";
        return _query;
      }
    };
  }

  @Override
  public long addPatient(Patient patient) {
    // endTransaction commits only if setTransactionSuccessful ran first. An exception skips that
    // call, so a failed insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatient.insertAndReturnId(patient);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePatient(Patient patient) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPatient.handle(patient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAllPatients() {
    // The delete statement is shared, so it is acquired per call and released in finally after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllPatients.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllPatients.release(_stmt);
    }
  }

  @Override
  public List<Patient> getAllPatient() {
    final String _sql = "select * from patient";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once by name before the loop, so the mapping does not depend
      // on the column order of select *.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      // The list is sized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<Patient> _result = new ArrayList<Patient>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Patient _item;
        _item = new Patient();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.first_name = _cursor.getString(_cursorIndexOfFirstName);
        _item.last_name = _cursor.getString(_cursorIndexOfLastName);
        _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs even when the mapping throws, so the cursor is closed and the pooled query is
      // returned either way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Patient getPatient(long id) {
    final String _sql = "select * from patient where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final Patient _result;
      // Only the first row is read. When no row has the id, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Patient();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.first_name = _cursor.getString(_cursorIndexOfFirstName);
        _result.last_name = _cursor.getString(_cursorIndexOfLastName);
        _result.identifier = _cursor.getString(_cursorIndexOfIdentifier);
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
