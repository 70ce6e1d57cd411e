package com.braderen.product.utility;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helpers on nucleotide sequences written with the letters A, C, G, T and N.
 */
public class SequenceUtils {

    /**
     * Drops what is not a letter and turns letters other than A, C, G and T into N.
     */
    public static String normalize(String sequence) {
        // Input should be upper case. Lower-case letters are not in "ACGT", so "Ac-g 1t" gives
        // "ANNN".
        StringBuffer normal = new StringBuffer(sequence.length());
        for (int i = 0; i < sequence.length(); i++) {
            char base = sequence.charAt(i);
            // Letters of any script pass here and become N.
            if (Character.isLetter(base))
                normal.append("ACGT".indexOf(base) >= 0 ? base : 'N');
        }
        return normal.toString();
    }

    /**
     * Pairs A with T and C with G; any other character answers N.
     */
    public static char complement(char base) {
        // Case-sensitive: 'a' answers N.
        switch (base) {
            case 'A': return 'T';
            case 'T': return 'A';
            case 'C': return 'G';
            case 'G': return 'C';
            default: return 'N';
        }
    }

    /**
     * "AACG" gives "CGTT".
     */
    public static String reverseComplement(String sequence) {
        StringBuffer reverse = new StringBuffer(sequence.length());
        for (int i = sequence.length() - 1; i >= 0; i--)
            reverse.append(complement(sequence.charAt(i)));
        return reverse.toString();
    }

    /**
     * The positions held in the list, as a sorted set.
     */
    public static Set toPositionSet(List positions) {
        // Sorts and drops duplicates. The elements must be non-null and comparable with each
        // other, or TreeSet throws.
        return new TreeSet(positions);
    }
}
