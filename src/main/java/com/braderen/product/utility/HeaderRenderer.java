/*
 * A single renderer component serves every header cell and is reset on each call. It gets the
 * value's text, the table header's font at itsFontSize, and the look and feel's header border.
 */
package com.braderen.product.utility;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a column header, centred, in the font size it is given.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {
    /**
     * Stays 12 until setFontSize changes it.
     */
    private int itsFontSize = 12;

    public HeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public void setFontSize(int fontSize) {
        itsFontSize = fontSize;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // A null value shows as an empty header.
        setText(value == null ? "" : value.toString());
        setFont(table.getTableHeader().getFont().deriveFont((float) itsFontSize));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
