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

/**
 * Wraps a JTable over a HeaderTableModel and routes every cell's renderer and editor through
 * overridable hooks, so subclasses restyle cells without replacing the table.
 */
public class ResultTablePanel extends JPanel
{
   protected HeaderTableModel model;
   protected JTable table;
   protected JPopupMenu popupMenu;

   /**
    * Only the model constructor installs the renderer and editor hooks; a table built here uses
    * plain JTable rendering.
    */
   public ResultTablePanel()
   {
      super();
      table = new JTable();
   }
   public ResultTablePanel( HeaderTableModel model )
   {
      super();
      this.model = model;
      // Overriding these per cell lets cellRendererFor and cellEditorFor decide by row and column,
      // not just by column class.
      table = new JTable( model ) {
         public TableCellRenderer getCellRenderer( int row, int column ) {
            return cellRendererFor( row, column );
         }
         public TableCellEditor getCellEditor( int row, int column ) {
            return cellEditorFor( row, column );
         }
      };
      // Column order is kept fixed because configureHeaders pairs column i with header model i.
      table.getTableHeader().setReorderingAllowed( false );
      table.repaint();
      table.updateUI();
   }

   /**
    * The default renderer is styled and then returned, so highlight runs again on every paint.
    */
   protected TableCellRenderer cellRendererFor( int row, int column )
   {
      // style the default renderer's component for this cell
      TableCellRenderer r = table.getDefaultRenderer( table.getColumnClass(column) );
      Component c = r.getTableCellRendererComponent(table, null, false, false, row, column);
      highlight(c, row, column);
      Object value = table.getValueAt(row, 0);
      String s = String.valueOf(value);

      return r;
   }

   /**
    * Returning null makes JTable fall back to its default editor for the column class.
    */
   protected TableCellEditor cellEditorFor( int row, int column ) {
     return null;
   }

   /**
    * Default styling is black text; subclasses override to colour cells by row and column.
    */
   protected void highlight( Component component, int row, int column )
   {
      component.setForeground( Color.black );
   }

   public void styleCell( Component component, int row, int column ) {
      highlight( component, row, column );
   }

   public void setModel( HeaderTableModel model )
   {
      this.model = model;
      table.setModel( this.model );
   }
   public HeaderTableModel getModel()
   {
      return model;
   }

   public JTable getTable()
   {
      return table;
   }

   /**
    * Listens on press, release and click because the popup trigger arrives on different events per
    * platform; popupMenu is replaced here, so call this before adding menu items.
    */
   public void initPopupMenu()
   {
      popupMenu = new JPopupMenu();

      table.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
           if( e.isPopupTrigger() )
             showPopup(e);
         }
         public void mouseReleased(MouseEvent e) {
           if( e.isPopupTrigger() )
             showPopup(e);
         }
         public void mousePressed(MouseEvent e) {
           if( e.isPopupTrigger() )
             showPopup(e);
         }
      });
   }

   public JPopupMenu getPopupMenu()
   {
      return popupMenu;
   }

   public void setPopupMenu( JPopupMenu menu )
   {
      popupMenu = menu;
   }
   /**
    * Bounds are those of the root window, not the screen, so a menu near the window edge is
    * flipped even when the screen has room. Example: root bottom edge at y 600 on the screen, click
    * at y 550, menu height 100 gives 650 > 600, so the menu is placed at y 450.
    */
   private void showPopup( MouseEvent e )
   {
      popupMenu.setInvoker(table);
      // Show the popup at the mouse position, moving it to the left and/or
      // above the mouse when it would extend past the root window's bounds.

      Rectangle displayBounds = SwingUtilities.getRoot(table).getBounds();
      Dimension popupSize = popupMenu.getPreferredSize();

      int absoluteXMouse = table.getLocationOnScreen().x+e.getX();
      int absoluteYMouse = table.getLocationOnScreen().y+e.getY();
      if (absoluteYMouse + popupSize.height > displayBounds.getMaxY() &&
          absoluteXMouse + popupSize.width > displayBounds.getMaxX())
      {
         // The popupMenu will appear above and to the left of the click mouse
         int toTheLeftOfMouse = absoluteXMouse - popupSize.width;
         int aboveLocationMouse = absoluteYMouse - popupSize.height;
         popupMenu.setLocation(toTheLeftOfMouse,aboveLocationMouse);
         popupMenu.setVisible(true);
      }
      else if (absoluteYMouse + popupSize.height > displayBounds.getMaxY())
      {
         // The popupMenu will appear above the click mouse
         int aboveLocationMouse = absoluteYMouse - popupSize.height;
         popupMenu.setLocation(absoluteXMouse,aboveLocationMouse);
         popupMenu.setVisible(true);
      }
      else if (absoluteXMouse + popupSize.width > displayBounds.getMaxX())
      {
         // The popupMenu will appear to the left of the click mouse
         int toTheLeftOfMouse = absoluteXMouse - popupSize.width;
         popupMenu.setLocation(toTheLeftOfMouse,absoluteYMouse);
         popupMenu.setVisible(true);
      }
      else
      {
         popupMenu.setLocation(absoluteXMouse,absoluteYMouse);
         popupMenu.setVisible(true);
      } // End if statement
   }

   /**
    * Needs a HeaderTableModel with at least as many header models as columns; the header value
    * becomes the HeaderUnitModel and the column identifier its toString.
    */
   public void configureHeaders()
   {
      // loop thru headers -- set a custom header renderer
      for( int i = 0; i < table.getModel().getColumnCount(); i++ ) {
         HeaderRenderer headerR =
             new HeaderRenderer();
         headerR.setFontSize( GUIConstants.HEADER_FONT_SIZE );
         table.getColumnModel().getColumn( i ).setHeaderRenderer( headerR );
         HeaderUnitModel hum = (HeaderUnitModel)
                               ((HeaderTableModel)table.getModel()).getHeaderModels().get( i );
         table.getColumnModel().getColumn( i ).setHeaderValue( hum );
         table.getColumnModel().getColumn( i ).setIdentifier( hum.toString() );
      }
   }

   /**
    * Renderer that applies the panel's highlight after default rendering, for columns that set it
    * explicitly.
    */
   class StyledCellRenderer extends DefaultTableCellRenderer
   {
      public Component getTableCellRendererComponent(
          JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
      {
         Component c = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
         // style the cell
         highlight(c, row, column);
         return c;
      }
   }

}
