/*
 * One row per eGFR result, tied to a patient by patient_id; BloodTestDao inserts these rows and
 * lists a patient's rows newest first.
 */
package dorralix.com.egfrcalc;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class BloodTest {

    /**
     * Room builds rows through this constructor.
     */
    public BloodTest() {
    }

    /**
     * Leaves id at 0, which makes Room generate a new key on insert.
     */
    @Ignore
    public BloodTest(long patient_id, double gfr, long date) {
        this.patient_id = patient_id;
        this.gfr = gfr;
        this.date = date;
    }

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "patient_id")
    public long patient_id;

    @ColumnInfo(name = "gfr")
    public double gfr;

    /**
     * Milliseconds since the epoch, as Converters.dateToTimestamp gives them.
     */
    @ColumnInfo(name = "date")
    public long date;

}
