package com.braderen.product.utility;

/**
 * The work a SearchThread runs.
 */
public interface SearchTask {
    /**
     * Called on the SearchThread, not on the event thread.
     */
    void doSearch();
}
