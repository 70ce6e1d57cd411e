package com.braderen.product.data;

/**
 * The sequence chosen for a search: its accession, its length and whether a SNP is selected on it.
 */
public class SelectedSeqInfo {
    private String itsAccNo;
    /**
     * SearchManagerBase sets the progress maximum from this length.
     */
    private int itsSeqLength;
    /**
     * The tests pass "None" or "Selected".
     */
    private String itsSnpStatus;

    public SelectedSeqInfo(String accNo, int seqLength, String snpStatus) {
        itsAccNo = accNo;
        itsSeqLength = seqLength;
        itsSnpStatus = snpStatus;
    }

    public String getAccNo() {
        return itsAccNo;
    }

    public int getSeqLength() {
        return itsSeqLength;
    }

    public String getSnpStatus() {
        return itsSnpStatus;
    }
}
