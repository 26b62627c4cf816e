/*
 * Renders BloodTest records for a two-column table. Column 0 shows the test date, converted with
 * Converters.fromTimestamp and formatted as MM/dd/yy, and column 1 shows the raw gfr value. Any
 * other column index gets an empty TextView, so the table never receives a null cell.
 */
package dorralix.com.egfrcalc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableDataAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class bloodTestTableDataAdapter extends TableDataAdapter<BloodTest> {

    public bloodTestTableDataAdapter(final Context context, final List<BloodTest> data) {
        super(context, data);
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final BloodTest bloodTest = getRowData(rowIndex);
        View renderedView = null;

        switch (columnIndex) {
            case 0:

                TextView textView = new TextView(getContext());

                SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yy");

                // bloodTest.date holds the stored long timestamp, which is turned back into a Date
                // before formatting, the reverse of the Converters.dateToTimestamp call used when
                // SaveActivity stores a test.
                textView.setText(sf.format(Converters.fromTimestamp(bloodTest.date)));
                renderedView = textView;

                break;
            case 1:

                TextView textView2 = new TextView(getContext());

                // String.valueOf prints the double without rounding, for example 60.0.
                textView2.setText(String.valueOf(bloodTest.gfr));
                renderedView = textView2;
                break;
            default:
                renderedView = new TextView(getContext());
                break;
        }

        return renderedView;
    }

}
