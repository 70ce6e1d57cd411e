/*
 * Checks that ResultsPanel's status tooltip splits text longer than 110 characters into two HTML
 * lines, equals the text at 110 and is null for a one-character status. It also checks that a
 * ResultTablePanel subclass's highlight sets the colour of each cell the table prepares.
 */
package com.braderen.oligo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.utility.HeaderTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Test;

public class ResultsPanelTest {

    @Test
    public void aLongStatusGetsATwoLineTooltip() {
        ResultsPanel panel = new ResultsPanel(new HeaderTableModel(Arrays.asList(new HeaderUnitModel("Strand"))));
        StringBuilder status = new StringBuilder();
        // "Runs: 12 " is repeated and then cut to exactly 150 characters.
        while (status.length() < 150)
            status.append("Runs: 12 ");
        String text = status.substring(0, 150);
        panel.setStatus(text);
        assertEquals(text, panel.statusLabel.getText());
        // The break falls after the 110th character, leaving 40 on the second line.
        assertEquals("<html>" + text.substring(0, 110) + "<br>" + text.substring(110), panel.statusLabel.getToolTipText());

        panel.setStatus(text.substring(0, 110));
        assertEquals(text.substring(0, 110), panel.statusLabel.getToolTipText());
        panel.setStatus("x");
        assertNull(panel.statusLabel.getToolTipText());
    }

    @Test
    public void aSubclassHighlightColoursTheCellsItIsAskedFor() {
        HeaderTableModel model = new HeaderTableModel(Arrays.asList(new HeaderUnitModel("Strand"), new HeaderUnitModel("Rating")));
        // The second row's first cell is null.
        model.setRows(Arrays.asList(new Object[] {"Sense", 60.5F}, new Object[] {null, 51.1F}));
        // The anonymous subclass colours row 1 red and every other row black.
        JTable table = new ResultTablePanel(model) {
            protected void highlight(Component component, int row, int column) {
                component.setForeground(row == 1 ? Color.red : Color.black);
            }
        }.getTable();
        // the second row's first cell is empty
        assertEquals(Color.red, table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getForeground());
        assertEquals(Color.black, table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getForeground());
    }
}
