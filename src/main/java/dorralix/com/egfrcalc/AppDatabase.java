package dorralix.com.egfrcalc;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Patient.class, BloodTest.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract PatientDao patientDao();

    public abstract BloodTestDao bloodtestDao();

    /**
     * Builds the one instance on the first call and hands it out ever after. Every screen queries
     * on the main thread, so main-thread queries are allowed.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "patient-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
