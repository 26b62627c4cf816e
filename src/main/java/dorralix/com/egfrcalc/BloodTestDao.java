package dorralix.com.egfrcalc;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BloodTestDao {
    @Insert
    long addBloodTest(BloodTest bloodTest);

    /**
     * Newest first, so the first row is the patient's last eGFR.
     */
    @Query("select * from bloodtest where patient_id = :patientId order by date desc, id desc")
    List<BloodTest> findBloodTestForPaient(long patientId);
}
