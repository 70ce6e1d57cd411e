package com.braderen.product.data;

import javax.swing.DefaultBoundedRangeModel;

/**
 * Progress of a search over one sequence, as a range a progress bar can show.
 */
public class SearchProgressModel extends DefaultBoundedRangeModel {
    private String itsAccession = "";

    public void setMaxValue(int maxValue) {
        // DefaultBoundedRangeModel clamps value and extent to fit the new maximum and notifies
        // listeners.
        setMaximum(maxValue);
    }

    public void setAccession(String accession) {
        itsAccession = accession;
        // Fired by hand because the range itself has not changed.
        fireStateChanged();
    }

    public String getAccession() {
        return itsAccession;
    }
}
