package com.braderen.oligo.gui;

import com.braderen.mutagenesis.data.GUIConstants;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.utility.HeaderRenderer;
import com.braderen.product.utility.HeaderTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ResultTablePanel extends JPanel{
    protected JTable table;
    protected HeaderTableModel model;
    protected JPopupMenu popupMenu;

    public ResultTablePanel() {
        table=new JTable();
    }

    /**
     * Cell renderer and editor lookups are routed back to this panel so subclasses can restyle or
     * make cells editable per row and column.
     */
    public ResultTablePanel(HeaderTableModel model) {
        this.model = model;
        table = new JTable(this.model) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int col) {
                return ResultTablePanel.this.getCellRenderer(row, col);
            }
            
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                return ResultTablePanel.this.getCellEditor(row, col);
            }
        };       
        // Column order stays fixed because initHeaders and subclasses address columns by model
        // index.
        table.getTableHeader().setReorderingAllowed(false);
        table.repaint();
        table.updateUI();
    }

    /**
     * Fetches the renderer component with a null value so style is applied before JTable renders
     * the real value; the same shared renderer is returned, so applyCellStyle must set every
     * property it changes, or styles leak between cells.
     */
    protected TableCellRenderer getCellRenderer(int row, int col) {
           TableCellRenderer tableRenderer = table.getDefaultRenderer (table.getColumnClass(col));
        Component c = tableRenderer.getTableCellRendererComponent(
                                 table, null,
                                 false, false, row, col);
        applyCellStyle(c, row, col);
        // Column 0 must hold a non-null value in every row, or toString throws here.
        String name = table.getValueAt(row,0).toString();
        return tableRenderer;
    }
    
    /**
     * Returning null lets JTable fall back to its default editor for the column class.
     */
    protected TableCellEditor getCellEditor(int row, int col) {
        return null;
    }
    
    protected void applyCellStyle(Component c, int row, int col) {
            c.setForeground(Color.black);
    }
    
    public void styleCell(Component c, int row, int col) {
        applyCellStyle(c, row, col);
    }
    public void setModel(HeaderTableModel model) {
       this.model=model;
       table.setModel(model);
    }

    public HeaderTableModel getModel() {
        return model;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * The same handler is attached to pressed, released and clicked because platforms differ on
     * which event reports isPopupTrigger.
     */
    public void initPopupMenu() {
        popupMenu = new JPopupMenu();

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.isPopupTrigger())
                    showPopupMenu(e);
            }
            
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger())
                    showPopupMenu(e);
            }
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger())
                    showPopupMenu(e);
            }
        });
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void setPopupMenu(final JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Needs initPopupMenu or setPopupMenu called first, or popupMenu is null here.
     */
    private void showPopupMenu(MouseEvent e) {
        popupMenu.setInvoker(table);
        // Bounds of the top-level window serve as the limit; the menu flips left or up when it
        // would pass the right or bottom edge. Example: x=900, menu width 150, window width 1000
        // gives a=1050, so the menu opens at x=750.
        Rectangle r = SwingUtilities.getRoot(table).getBounds();

        Dimension d = popupMenu.getPreferredSize();
        int x = table.getLocationOnScreen().x + e.getX();
        int y = table.getLocationOnScreen().y + e.getY();

        int a = x + d.width;
        int b = y + d.height;

        if (b <= r.height) {

            if (a <= r.width) {
                popupMenu.setLocation(x, y);
                popupMenu.setVisible(true);
            } else {
                x = x - d.width;
                popupMenu.setLocation(x, y);
                popupMenu.setVisible(true);
            }

        } else {
            y = y - d.height;
            if (a <= r.width) {
                popupMenu.setLocation(x, y);
                popupMenu.setVisible(true);
            } else {
                x = x - d.width;
                popupMenu.setLocation(x, y);
                popupMenu.setVisible(true);

            }
        }
    }
       
    /**
     * Expects the model to be a HeaderTableModel with one HeaderUnitModel header per column, or
     * the casts and get(i) fail.
     */
    public void initHeaders() {
        int N = table.getModel().getColumnCount();
        HeaderRenderer rd;

      for (int i = 0; i< N; i++) {
        rd = new HeaderRenderer();
          rd.setFontSize(GUIConstants.HEADER_FONT_SIZE);
        table.getColumnModel().getColumn(i).setHeaderRenderer(rd);
          HeaderUnitModel h = (HeaderUnitModel)((HeaderTableModel) table.getModel()).getHeaders().get(i);

        table.getColumnModel().getColumn(i).setHeaderValue(h);
        // Column identifier is the header text, so headers with equal text give columns that
        // cannot be told apart by identifier.
        table.getColumnModel().getColumn(i).setIdentifier(h.toString());
      }
    }

  /**
   * Renderer that applies the owning panel's cell style after the default rendering.
   */
  static class HeaderCellRenderer extends DefaultTableCellRenderer {
        private final ResultTablePanel panel;

        public HeaderCellRenderer(ResultTablePanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(
                JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int col)
            {
                Component c = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
                 panel.applyCellStyle(c, row, col);
                return c;
            }
        }
        
 }
