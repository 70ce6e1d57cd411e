package com.braderen.oligo.data;

import com.braderen.product.utility.SequenceUtils;

/**
 * Strand helpers of the secondary structure analyses; each returns a new buffer and leaves its
 * argument as it was.
 */
public class SecStructure {

	/**
	 * Complements base by base in the original order without reversing; combine with revSequence
	 * for a reverse complement.
	 */
	public static StringBuffer ComplSequence(StringBuffer sequence) {
		StringBuffer complement = new StringBuffer(sequence.length());
		for (int i = 0; i < sequence.length(); i++)
			complement.append(complement(sequence.charAt(i)));
		return complement;
	}

	public static StringBuffer revSequence(StringBuffer sequence) {
		return new StringBuffer(sequence).reverse();
	}

	public static char complement(char base) {
		return SequenceUtils.complement(base);
	}
}
