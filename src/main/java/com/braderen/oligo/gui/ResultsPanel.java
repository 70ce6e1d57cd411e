/*
 * Extends the result table panel with a status line above a right-aligned button row that holds
 * the multiplex and secondary-structure buttons, and lets callers append further action buttons.
 * The constructor sets mnemonics, gives the table header a fixed height and builds the popup menu.
 * createStatusPanel builds the status row and then calls initButtonPanel, so buttonPanel exists
 * only after that call. Long status messages get a wrapped HTML tooltip.
 */
package com.braderen.oligo.gui;

import com.braderen.mutagenesis.data.GUIConstants;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.HeaderTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

public class ResultsPanel extends ResultTablePanel {
    protected JButton viewSecStructButton = new JButton(MenuBundle.getValue("VIEW_SEC_STRUCT_BTN"));
    protected JButton multiplexButton = new JButton("Multiplex Primers");

    protected JPanel buttonPanel;
    protected JLabel statusLabel;

    public ResultsPanel(HeaderTableModel model) {
        super(model);
        statusLabel = new JLabel();
        viewSecStructButton.setMnemonic(KeyEvent.VK_S);
        multiplexButton.setMnemonic(KeyEvent.VK_I); 
       
        JTableHeader tbh = this.table.getTableHeader();
        // Keeps the header's current width but fixes its preferred height at 40 pixels.
        tbh.setPreferredSize(new Dimension(tbh.getWidth(), 40));
        
        initPopupMenu();
    }

    protected JPanel createStatusPanel() {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout());
        JLabel prompt = new JLabel("  " + MenuBundle.getValue("STATUS_LBL") + " ");
        statusLabel.setForeground(GUIConstants.ERROR_COLOR);
        panel1.add(prompt, BorderLayout.WEST);
        panel1.add(statusLabel, BorderLayout.CENTER);
        
        // buttonPanel is created here; it must exist before it is added to mainPanel and before
        // addButton is used.
        initButtonPanel();
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(panel1);
        mainPanel.add(buttonPanel);
        return mainPanel;
    }

    protected void initButtonPanel() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(multiplexButton);
        buttonPanel.add(viewSecStructButton);
    }

    /**
     * The text from label replaces any name the action supplies, because setText runs after
     * setAction; calling this before initButtonPanel throws a NullPointerException on buttonPanel.
     */
    public void addButton(Action action, String label, int mnemonic, Dimension di) {
        JButton b = new JButton();
        b.setAction(action);
        b.setText(label);
        b.setMnemonic(mnemonic);
        b.setPreferredSize(di);
        buttonPanel.add(b);
    }

    /**
     * A null status throws at length(); a status of zero or one characters clears the tooltip.
     */
    public void setStatus(String status) {
        String tempMsg = status;
        if (status.length() > 110) {
            String a = status.substring(0, 110);
            // A 150-character message becomes an HTML tooltip of its first 110 characters, a line
            // break, then the remaining 40.
            tempMsg = "<html>" + a + "<br>" + status.substring(110, status.length());
        }
        // The label always shows the unwrapped text; only the tooltip is split.
        this.statusLabel.setText(status);
        if (tempMsg.length() > 1)
            this.statusLabel.setToolTipText(tempMsg);
        else
            this.statusLabel.setToolTipText(null);
    }

    public JButton getViewSecStructButton() {
        return viewSecStructButton;
    }

    public JButton getMultiplexButton() {
        return multiplexButton;
    }

    /**
     * Sums header text widths plus 20 pixels of padding for columns from index 1 onward, skipping
     * the BASES column, whose index is kept in k.
     */
    protected void computeColumnWidths() {
        FontMetrics met = table.getFontMetrics(table.getFont());

        // width of the antisense label
        int sp = met.stringWidth(MenuBundle.getValue("ANTISENSE"));

        int cellwidth; // The minimum width required;
        int totalWidth = 0;
        int size = 2;
        // calculate total width

        int k = 0;
        int L = 1;
        // Column 0 is never measured because the loop starts at L = 1; a header 30 pixels wide
        // adds 50 to totalWidth.
        for (int i = L; i < model.getColumnCount(); i++) { // header width plus padding, bases column excluded
            String s = ((HeaderUnitModel) ((HeaderTableModel) table.getModel()).getHeaderModels().get(i)).getHeader();
            if (s.equals(MenuBundle.getValue("BASES")))
                k = i;
            else {
                if (s.equals(MenuBundle.getValue("RATING")))
                    s = s + "   ";
                cellwidth = met.stringWidth(s); // get the width of the column header
                cellwidth = cellwidth + 20;
                totalWidth += cellwidth;
            }
        }
    }   
}
