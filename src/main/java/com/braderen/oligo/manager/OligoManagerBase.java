/*
 * Base for oligo managers, adding a settable results panel to BaseManager and leaving the
 * SearchManagerListener callbacks to subclasses.
 */
package com.braderen.oligo.manager;

import com.braderen.oligo.gui.ResultsPanel;
import com.braderen.product.gui.MainFrame;
import com.braderen.product.manager.BaseManager;

public abstract class OligoManagerBase extends BaseManager implements SearchManagerListener {

    protected ResultsPanel resultsPanel;

    public ResultsPanel getResultsPanel() {
        return resultsPanel;
    }

    public void setResultsPanel(final ResultsPanel resultsPanel) {
        this.resultsPanel = resultsPanel;
    }

    public OligoManagerBase(MainFrame frame) {
        super(frame);
    }
}
