/*
 * Declares Room queries to read every patient or one by id, insert or update with replace on
 * conflict, and delete all rows.
 */
package dorralix.com.egfrcalc;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PatientDao {
    @Query("select * from patient")
    List<Patient> getAllPatient();

    @Query("select * from patient where id = :id")
    Patient getPatient(long id);

    /**
     * Returns the id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addPatient(Patient patient);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updatePatient(Patient patient);

    @Query("delete from patient")
    void removeAllPatients();
}
