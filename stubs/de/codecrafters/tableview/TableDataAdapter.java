// Replacement for the TableView library's data adapter, which no registry here serves: it holds
// the rows, and a subclass makes each cell's view in getCellView.
package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TableDataAdapter<T> {

    private final Context context;
    final List<T> data;

    public TableDataAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public T getRowData(int rowIndex) {
        return data.get(rowIndex);
    }

    public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);
}
