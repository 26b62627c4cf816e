// Replacement for the TableView library's row click listener, which no registry here serves.
package de.codecrafters.tableview.listeners;

public interface TableDataClickListener<T> {

    void onDataClicked(int rowIndex, T clickedData);
}
