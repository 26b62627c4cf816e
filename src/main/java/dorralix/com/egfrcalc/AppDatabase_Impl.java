/*
 * Supplies the Room database behind AppDatabase: an open helper that creates the Patient and
 * BloodTest tables on first open, an invalidation tracker over both tables, a bulk delete, and
 * lazily made DAOs. Room calls createOpenHelper and createInvalidationTracker while building the
 * database. onOpen then hands the opened connection to the base class so queries and the tracker
 * can run. Both DAO getters pass this instance, so every DAO works on the same connection.
 */
package dorralix.com.egfrcalc;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Written by hand in the form room-compiler gives, since running it would write a second
 * PatientDao_Impl. Room.databaseBuilder finds this class by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile PatientDao _patientDao;

  private volatile BloodTestDao _bloodTestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate must match the version in AppDatabase's @Database annotation;
    // the two strings at the end are the identity Room stores in the file and compares on every
    // later open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Patient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT, `last_name` TEXT, `identifier` TEXT)");
        // patient_id carries no foreign key, so deleting a patient row leaves that patient's blood
        // tests in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BloodTest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `patient_id` INTEGER NOT NULL, `gfr` REAL NOT NULL, `date` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Patient`");
        _db.execSQL("DROP TABLE IF EXISTS `BloodTest`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "egfrcalc-schema-1", "egfrcalc-schema-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Patient", "BloodTest");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction, so either both tables are emptied or neither;
    // AUTOINCREMENT keeps its counters, so ids after a clear carry on from the last ones used.
    beginTransaction();
    try {
      _db.execSQL("DELETE FROM `Patient`");
      _db.execSQL("DELETE FROM `BloodTest`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public synchronized PatientDao patientDao() {
    if (_patientDao == null) {
      _patientDao = new PatientDao_Impl(this);
    }
    return _patientDao;
  }

  @Override
  public synchronized BloodTestDao bloodtestDao() {
    if (_bloodTestDao == null) {
      _bloodTestDao = new BloodTestDao_Impl(this);
    }
    return _bloodTestDao;
  }
}
