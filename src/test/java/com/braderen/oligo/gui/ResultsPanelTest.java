package com.braderen.oligo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.utility.HeaderTableModel;

import java.util.Arrays;

import org.junit.Test;

public class ResultsPanelTest {

    @Test
    public void aLongStatusGetsATwoLineTooltip() {
        ResultsPanel panel = new ResultsPanel(new HeaderTableModel(Arrays.asList(new HeaderUnitModel("Strand"))));
        StringBuilder status = new StringBuilder();
        while (status.length() < 150)
            status.append("Runs: 12 ");
        String text = status.substring(0, 150);
        panel.setStatus(text);
        assertEquals(text, panel.statusLabel.getText());
        assertEquals("<html>" + text.substring(0, 110) + "<br>" + text.substring(110), panel.statusLabel.getToolTipText());

        panel.setStatus(text.substring(0, 110));
        assertEquals(text.substring(0, 110), panel.statusLabel.getToolTipText());
        panel.setStatus("x");
        assertNull(panel.statusLabel.getToolTipText());
    }
}
