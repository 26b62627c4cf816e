/*
 * Carries out BloodTestDao's insert and newest-first lookup against the database passed in,
 * writing rows through a prepared insertion adapter and reading them back column by column into
 * new BloodTest objects.
 */
package dorralix.com.egfrcalc;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BloodTestDao_Impl implements BloodTestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBloodTest;

  public BloodTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBloodTest = new EntityInsertionAdapter<BloodTest>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert with an id already in use throw; the finally in addBloodTest
        // then ends the transaction without marking it successful, so nothing is written.
        return "INSERT OR ABORT INTO `BloodTest`(`id`,`patient_id`,`gfr`,`date`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BloodTest value) {
        // Binding order follows the column list in the INSERT, counting from 1.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.patient_id);
        stmt.bindDouble(3, value.gfr);
        stmt.bindLong(4, value.date);
      }
    };
  }

  @Override
  public long addBloodTest(BloodTest bloodTest) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBloodTest.insertAndReturnId(bloodTest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BloodTest> findBloodTestForPaient(long patientId) {
    // Rows with equal dates fall back to id, so of two tests on the same day the one stored later
    // comes first; tests dated 1000, 3000 and 2000 come back as 3000, 2000, 1000.
    final String _sql = "select * from bloodtest where patient_id = ? order by date desc, id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, patientId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPatientId = _cursor.getColumnIndexOrThrow("patient_id");
      final int _cursorIndexOfGfr = _cursor.getColumnIndexOrThrow("gfr");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      // A patient with no tests yields an empty list, never null.
      final List<BloodTest> _result = new ArrayList<BloodTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BloodTest _item = new BloodTest();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.patient_id = _cursor.getLong(_cursorIndexOfPatientId);
        _item.gfr = _cursor.getDouble(_cursorIndexOfGfr);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
