/*
 * Keeps two parallel lists in step, so an accession and the sequence added with it share an index.
 * The getters throw IndexOutOfBoundsException outside 0 to getSequenceCount() - 1.
 */
package com.braderen.product.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The sequences the program has loaded, each with its accession, by index.
 */
public class SequenceModule {
    private List itsAccessions = new ArrayList();
    private List itsSequences = new ArrayList();

    public void addSequence(String accession, String sequence) {
        itsAccessions.add(accession);
        itsSequences.add(sequence);
    }

    public String getSequence(int index) {
        return (String) itsSequences.get(index);
    }

    public int getSequenceCount() {
        return itsSequences.size();
    }

    public String getAccession(int index) {
        return (String) itsAccessions.get(index);
    }
}
