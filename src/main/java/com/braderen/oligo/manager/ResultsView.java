/*
 * Builds, lays out and refreshes a results view; setModelAt replaces table models by index.
 */
package com.braderen.oligo.manager;

import javax.swing.table.TableModel;

public interface ResultsView
{
   public void createPanel();
   public void layoutColumns();
   public void refreshButtons();
   public void setModelAt( int index, TableModel tableModel );
}
