/*
 * Base letters and their numeric codes; each code equals the letter's index in INBases plus one,
 * so A is 1 and N is 5.
 */
package com.braderen.oligo.data;

public interface IBases
{
    public static final String INBases = "ACGTN";
    public static final char A_BASE = 'A';
    public static final char C_BASE = 'C';
    public static final char G_BASE = 'G';
    public static final char T_BASE = 'T';
    public static final char N_BASE = 'N';
    
    public static final char A_BASE_INDEX = (char) 1;
    public static final char C_BASE_INDEX = (char) 2;
    public static final char G_BASE_INDEX = (char) 3;
    public static final char T_BASE_INDEX = (char) 4;
    public static final char N_BASE_INDEX = (char) 5;
}
