/*
 * Base for managers that keep one StatusButtonPanel of results; this class defines none of the
 * ResultsView methods itself.
 */
package com.braderen.oligo.manager;

import com.braderen.oligo.gui.StatusButtonPanel;
import com.braderen.product.gui.MainFrame;
import com.braderen.product.manager.BaseManager;

public abstract class AbstractOligoManager extends BaseManager implements
    ResultsView
{
    /**
     * Stays null until setResultsPanel runs, because the constructor never sets it.
     */
    protected StatusButtonPanel resultsPanel;

    public StatusButtonPanel getResultsPanel() {
        return resultsPanel;
    }

    public void setResultsPanel(StatusButtonPanel resultsPanel) {
        this.resultsPanel = resultsPanel;
    }

    public AbstractOligoManager( MainFrame frame ){
        super(frame);
    }

}
