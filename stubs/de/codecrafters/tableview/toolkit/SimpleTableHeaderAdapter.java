// Replacement for the TableView library's header adapter, which no registry here serves: one bold
// text cell per header, and as many columns as headers.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class SimpleTableHeaderAdapter {

    private final Context context;
    private final String[] headers;
    private int textSize = 18;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.context = context;
        this.headers = headers;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getColumnCount() {
        return headers.length;
    }

    public View getHeaderView(int columnIndex) {
        TextView header = new TextView(context);
        header.setText(headers[columnIndex]);
        header.setTextSize(textSize);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        return header;
    }
}
