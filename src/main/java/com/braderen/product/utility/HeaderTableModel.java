/*
 * Serves a Swing table whose columns come from a list of HeaderUnitModel objects, one column per
 * entry titled by its header, and whose rows are Object arrays indexed by column. setRows replaces
 * the whole row list and then fires a data-changed event so any attached table redraws.
 */
package com.braderen.product.utility;

import com.braderen.product.data.HeaderUnitModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of values under columns that are each described by a HeaderUnitModel.
 */
public class HeaderTableModel extends AbstractTableModel {
    private List itsHeaderModels;
    private List itsRows = new ArrayList();

    public HeaderTableModel(List headerModels) {
        itsHeaderModels = headerModels;
    }

    public List getHeaderModels() {
        return itsHeaderModels;
    }

    public void setRows(List rows) {
        itsRows = rows;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return itsRows.size();
    }

    public int getColumnCount() {
        return itsHeaderModels.size();
    }

    public String getColumnName(int column) {
        return ((HeaderUnitModel) itsHeaderModels.get(column)).getHeader();
    }

    public Object getValueAt(int row, int column) {
        // Each row array needs at least getColumnCount entries; a shorter one throws
        // ArrayIndexOutOfBoundsException here.
        return ((Object[]) itsRows.get(row))[column];
    }
}
