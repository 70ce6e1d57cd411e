package com.braderen.oligo.control;

import java.io.Serializable;

/**
 * equals compares both ends, but hashCode is not overridden, so equal pairs can hash differently.
 */
public class EndPair implements Serializable {

	// The end pair of a hairpin, kept as its 5' and 3' positions.

	//Static varaible of EndPair
	static final long serialVersionUID = 6577789224382138036L;

	// Pairs closer than this on either end are considered near
	private static final int MAX_GAP=5;
	
	// The 3' end of the hairpin
	protected int threePrimeEnd;
	
	// The 5' end of the hairpin
	protected int fivePrimeEnd;

	/**
	 * Constructor for EndPair.
	 * 
	 * Creates an empty pair with positions at -1
	 */
	public EndPair() {
		threePrimeEnd = -1;
		fivePrimeEnd = -1;
	}

	/**
	 * Creates a pair connected at the input endpoints. No data validation.
	 */
	public EndPair(int fivePrimeEnd, int threePrimeEnd) {
		this.threePrimeEnd = threePrimeEnd;
		this.fivePrimeEnd = fivePrimeEnd;
	}

	/**
	 * Sets the 3' end.
	 * 
	 * @param threePrimeEnd
	 *            The 3' end to set
	 */
	public void setThreePrimeEnd(int threePrimeEnd) {
		this.threePrimeEnd = threePrimeEnd;
	}

	/**
	 * Sets the 5' end.
	 * 
	 * @param fivePrimeEnd
	 *            The 5' end to set
	 */
	public void setFivePrimeEnd(int fivePrimeEnd) {
		this.fivePrimeEnd = fivePrimeEnd;
	}

	/**
	 * Returns the 3' end.
	 * 
	 * @return int
	 */
	public int getThreePrimeEnd() {
		return threePrimeEnd;
	}

	/**
	 * Returns the 5' end.
	 * 
	 * @return int
	 */
	public int getFivePrimeEnd() {
		return fivePrimeEnd;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "5' " + fivePrimeEnd + " - " + threePrimeEnd + " 3'" + "\n";
	}
	//For the comparison of two objects
	public boolean equals(Object obj) {
		// A non-EndPair argument throws ClassCastException and null throws NullPointerException
		// here, not false.
		EndPair tmp = (EndPair) obj;
		if (tmp.threePrimeEnd == threePrimeEnd && tmp.fivePrimeEnd == fivePrimeEnd)
			return true;
		else
			return false;
	}
	/**
	 * Determines if the two pairs are considered to be too close for the minimum
	 * gap.
	 *
	 * @param a
	 *            first pair
	 * @param b
	 *            second pair
	 * @return true if pairs too close
	 */
	public static boolean isNear(EndPair a, EndPair b) {
	  int k=Math.abs(a.getThreePrimeEnd() - b.getThreePrimeEnd());
	  int l=Math.abs(a.getFivePrimeEnd() - b.getFivePrimeEnd());
		// Pairs are near when either end is within MAX_GAP (5). For example, ends differing by 3
		// and by 20 count as near.
		return !((k > MAX_GAP) && 
		     (l > MAX_GAP));
	}

}
