package dorralix.com.egfrcalc;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class Patient {

    public Patient() {
        this.first_name = "";
        this.last_name = "";
        this.identifier = "";
    }

    @Ignore
    public Patient(String first_name, String last_name, String identifier) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.identifier = identifier;
    }

    /**
     * New objects keep 0 here, which the insert turns into a freshly assigned id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "first_name")
    public String first_name;

    @ColumnInfo(name = "last_name")
    public String last_name;

    @ColumnInfo(name = "identifier")
    public String identifier;

}
