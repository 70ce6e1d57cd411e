package com.braderen.product.utility;

/**
 * Runs a SearchTask away from the event thread.
 */
public class SearchThread extends Thread {
    private SearchTask itsTask;

    public SearchThread(SearchTask task) {
        itsTask = task;
    }

    public void run() {
        // An exception from doSearch ends only this thread.
        itsTask.doSearch();
    }
}
