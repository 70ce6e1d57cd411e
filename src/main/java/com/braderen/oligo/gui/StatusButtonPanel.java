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

/**
 * This class implements the base functionality to
 * display the search results in a table w/ status
 * and buttons at the bottom.
 */

public class StatusButtonPanel extends ResultTablePanel
{
   // components for bottom panel -- status label and some buttons
   protected JLabel statusLabel;
   protected JPanel buttonPanel;

   // buttons
   protected JButton viewStructureButton;
   protected JButton multiplexButton;

   /**
    * The buttons and label are created here but not placed; createStatusPanel lays them out.
    */
   public StatusButtonPanel( HeaderTableModel model )
   {
      super( model );
      viewStructureButton = new JButton( MenuBundle.getValue("VIEW_SEC_STRUCT_BTN") );
      multiplexButton = new JButton( "Multiplex Primers" );
      statusLabel = new JLabel();
      viewStructureButton.setMnemonic( KeyEvent.VK_S );
      multiplexButton.setMnemonic( KeyEvent.VK_I );

      JTableHeader header = table.getTableHeader();
      // Only the header height is fixed at 40; the width is whatever the header reports at this
      // point.
      Dimension d = new Dimension( header.getWidth(), 40 );
      header.setPreferredSize( d );
      initPopupMenu();
   }

   /**
    * Builds the status row and the button row stacked vertically; it rebuilds buttonPanel, so call
    * it before addButton.
    */
   protected JPanel createStatusPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      JLabel label = new JLabel("  "+MenuBundle.getValue("STATUS_LBL")+" ");
      statusLabel.setForeground( GUIConstants.ERROR_COLOR );
      panel.add( label, BorderLayout.WEST );
      panel.add( statusLabel, BorderLayout.CENTER );

      // create panel that will hold the buttons
      initButtonPanel();

      // create a wrapper panel that will hold both button
      // and status panel in vertical orientation. This panel
      // will hold both the status and button panels.
      JPanel wrapper = new JPanel();
      wrapper.setLayout( new BoxLayout( wrapper, BoxLayout.Y_AXIS ) );
      wrapper.add( panel );
      wrapper.add( buttonPanel );

      return wrapper;
   }

   /**
    * Buttons appear right-aligned in the order added, so multiplex comes before view structure.
    */
   protected void initButtonPanel()
   {
      // FlowLayout
      buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );

      // common buttons
      buttonPanel.add( multiplexButton );
      buttonPanel.add( viewStructureButton );
   }

   // derived classes can add buttons using
   //this function to gain access.
   public void addButton(Action action,
                         String buttonName,
                         int mnemonic,
                         Dimension size)
   {
      JButton button = new JButton();
      button.setAction( action );
      button.setText( buttonName );
      button.setMnemonic( mnemonic );
      button.setPreferredSize( size );
      buttonPanel.add( button );
   }

   /**
    * Status longer than 110 characters gets an HTML tooltip split at character 110; e.g. 150
    * characters gives lines of 110 and 40. Status must not be null.
    */
   public void setStatus( String status )
   {
      String toolTip = status;
      if( status.length() > 110 )
      {
         String nextLine = status.substring( 0, 110 );
         String nextLine2 = status.substring( 110, status.length() );
         // remember - no space before '>'
         toolTip = "<html>"+nextLine+"<br>"+nextLine2;
      }

      statusLabel.setText( status );
      // Tooltips of length 0 or 1 are cleared rather than shown.
      if( toolTip.length() > 1 )
         statusLabel.setToolTipText( toolTip );
      else
         statusLabel.setToolTipText( null );
   }

   // return buttons
   public JButton getViewStructureButton() { return viewStructureButton; }
   public JButton getMultiplexButton() { return multiplexButton; }

   /**
    * Column 0 is skipped; the bases column index and summed widths of other headers, plus 20 each,
    * are only computed locally.
    */
   protected void measureColumns()
   {
      FontMetrics fm =  table.getFontMetrics( table.getFont() );
      String str = MenuBundle.getValue("ANTISENSE");
      fm.stringWidth( str );
      int maxSense = 0;
      int basesCol = 0;
      int padding = 2;
      for( int i = 1; i < model.getColumnCount(); i++ )
      {
         // header text of column i
         HeaderUnitModel m = (HeaderUnitModel)
                             ((HeaderTableModel)table.getModel()).getHeaderModels().get( i );
         str = m.getHeader();
         if( str.equals(MenuBundle.getValue("BASES")) ) {
            basesCol = i;
         }
         else {
            // add padding for rating column
            if( str.equals( MenuBundle.getValue("RATING") ) )
               str = str + "   ";
            maxSense += fm.stringWidth( str ) + 20;
         }
      }
   }
}
