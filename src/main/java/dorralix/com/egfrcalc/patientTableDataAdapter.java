/*
 * Renders each Patient row for the patients table. Columns 0 to 2 show the name and identifier
 * fields. Columns 3 and 4 query that patient's blood tests and show the gfr and date of the first
 * one returned. Each call creates one TextView and fills it for the requested column.
 */
package dorralix.com.egfrcalc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableDataAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class patientTableDataAdapter extends TableDataAdapter<Patient> {

    public patientTableDataAdapter(final Context context, final List<Patient> data) {
        super(context, data);
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final Patient patient = getRowData(rowIndex);
        View renderedView = null;

        // The view is created before the switch, so every branch, including default, returns a
        // non-null view.
        TextView textView = new TextView(getContext());


        switch (columnIndex) {
            case 0:
                textView.setText(patient.first_name);
                renderedView = textView;
                break;
            case 1:
                textView.setText(patient.last_name);
                renderedView = textView;
                break;
            case 2:
                textView.setText(patient.identifier);
                renderedView = textView;
                break;
            case 3:

                // This queries the database each time the cell renders, on the calling thread.
                // Element 0 is taken, so every listed patient needs at least one stored test or
                // get(0) throws IndexOutOfBoundsException. Which test comes first depends on the
                // DAO query's ordering.
                List<BloodTest> bloodTestList = AppDatabase.getDatabase(getContext()).bloodtestDao().findBloodTestForPaient(patient.id);
                double egfr = bloodTestList.get(0).gfr;

                textView.setText(String.valueOf(egfr));
                renderedView = textView;

                break;
            case 4:

                // The same query runs again for the date column, so columns 3 and 4 show the same
                // test as long as the query order is stable.
                List<BloodTest> bloodTestList1 = AppDatabase.getDatabase(getContext()).bloodtestDao().findBloodTestForPaient(patient.id);
                long date = bloodTestList1.get(0).date;

                SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yy");

                // The MM/dd/yy pattern matches the dates shown in SaveActivity and in the
                // blood-test table.
                textView.setText(sf.format(Converters.fromTimestamp(date)));
                renderedView = textView;

                break;
            default:
                renderedView = textView;
                break;


        }

        return renderedView;
    }

}
