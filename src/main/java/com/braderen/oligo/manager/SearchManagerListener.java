/*
 * Callbacks for starting and stopping a search, receiving a positioned table-model update, and
 * showing results.
 */
package com.braderen.oligo.manager;

import javax.swing.table.TableModel;

public interface SearchManagerListener{

    void startSearchTask();

    void stopSearchTask();

    void updateResults(int position, TableModel model);
    
    void showResults();

}
