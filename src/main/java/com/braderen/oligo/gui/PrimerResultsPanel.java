package com.braderen.oligo.gui;

import com.braderen.product.utility.HeaderTableModel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * The primers in a scrolling table, with the status line and buttons below it.
 */
public class PrimerResultsPanel extends ResultsPanel {
    public PrimerResultsPanel(HeaderTableModel model) {
        super(model);
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        // createStatusPanel runs after super has built the buttons, so they exist when the button
        // row is laid out.
        add(createStatusPanel(), BorderLayout.SOUTH);
    }
}
