// Replacement for the TableView library's sortable table, which no registry here serves: a header
// row from the header adapter above a scrolling body with one row per data item, its cells from
// the data adapter. Tapping a header that has a column comparator sorts the rows by it; tapping a
// row calls the data click listeners with that row's index and item.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortableTableView<T> extends LinearLayout {

    private final Map<Integer, Comparator<T>> columnComparators = new HashMap<>();
    private final List<TableDataClickListener<T>> dataClickListeners = new ArrayList<>();
    private SimpleTableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;

    public SortableTableView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
    }

    public void setHeaderAdapter(SimpleTableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        render();
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        render();
    }

    public void setColumnComparator(int columnIndex, Comparator<T> comparator) {
        columnComparators.put(columnIndex, comparator);
    }

    public void addDataClickListener(TableDataClickListener<T> listener) {
        dataClickListeners.add(listener);
    }

    private void render() {
        removeAllViews();
        if (headerAdapter == null) {
            return;
        }
        int columns = headerAdapter.getColumnCount();
        LinearLayout header = new LinearLayout(getContext());
        for (int column = 0; column < columns; column++) {
            final int sortColumn = column;
            header.addView(headerAdapter.getHeaderView(column), cellLayout());
            header.getChildAt(column).setOnClickListener(view -> sortBy(sortColumn));
        }
        addView(header);

        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(VERTICAL);
        ScrollView scroller = new ScrollView(getContext());
        scroller.addView(body);
        addView(scroller);
        if (dataAdapter == null) {
            return;
        }
        // Builds every row at once inside a ScrollView, unlike the library, which lists rows in a
        // ListView that reuses row views.
        for (int rowIndex = 0; rowIndex < dataAdapter.data.size(); rowIndex++) {
            final int clickedRow = rowIndex;
            LinearLayout row = new LinearLayout(getContext());
            for (int column = 0; column < columns; column++) {
                row.addView(dataAdapter.getCellView(rowIndex, column, row), cellLayout());
            }
            row.setOnClickListener(view -> {
                for (TableDataClickListener<T> listener : dataClickListeners) {
                    listener.onDataClicked(clickedRow, dataAdapter.getRowData(clickedRow));
                }
            });
            body.addView(row);
        }
    }

    /**
     * Sorts the adapter's own list in place, always in comparator order, whereas the library flips
     * between ascending and descending on repeated taps of one header.
     */
    private void sortBy(int column) {
        Comparator<T> comparator = columnComparators.get(column);
        if (comparator != null && dataAdapter != null) {
            dataAdapter.data.sort(comparator);
            render();
        }
    }

    private static LayoutParams cellLayout() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }
}
