package com.braderen.oligo.analysis;

import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.utility.SequenceUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Holds the reaction conditions and precomputed log terms. temperature is in degrees Celsius and
 * is converted to kelvin in freeEnergy. bestSequence and bestLength are overwritten only when
 * alignDuplexEnergy finds a run, so they can keep a value from an earlier call.
 */
public class OligoThermoCalculator {
	protected float              gasTermConc    = 0.0f;
	protected float              logSaltEquiv   = 0.0f;
	protected float              temperature;
	protected String             bestSequence   = "";
	protected int                matchCount;
	protected int                bestLength;
	protected ReactionConditions conditions;
	protected DecimalFormat      integerFormat;
	protected DecimalFormat      oneDecimalFormat;
	protected DecimalFormat      twoDecimalFormat;

	/** Nearest-neighbour enthalpy values in kcal/mol; index 0 holds the terminal terms, 1..5 the bases A, C, G, T, N. */
	protected final float enthalpyTable[][] = { { 0.0f, 2.3f, 0.1f, 0.1f, 2.3f, 1.2f }, { 2.3f, -7.9f, -8.4f, -7.8f, -7.2f, -7.8f }, { 0.1f, -8.5f, -8.0f, -10.6f, -7.8f, -8.7f }, { 0.1f, -8.2f, -9.8f, -8.0f, -8.4f, -8.6f }, { 2.3f, -7.2f, -8.2f, -8.5f, -7.9f, -8.0f }, { 1.2f, -8.0f, -8.6f, -8.7f, -7.8f, 0.0f } };

	/** Nearest-neighbour entropy values in kcal/(mol K); index 0 holds the terminal terms, 1..5 the bases A, C, G, T, N. */
	protected final float entropyTable[][] = { { 0.0f, 0.0041f, -0.0028f, -0.0028f, 0.0041f, 0.0006f }, { 0.0041f, -0.0222f, -0.0224f, -0.0210f, -0.0204f, -0.0215f }, { -0.0028f, -0.0227f, -0.0199f, -0.0272f, -0.0210f, -0.0227f }, { -0.0028f, -0.0222f, -0.0244f, -0.0199f, -0.0224f, -0.0222f }, { 0.0041f, -0.0213f, -0.0222f, -0.0227f, -0.0222f, -0.0221f }, { 0.0006f, -0.0221f, -0.0222f, -0.0227f, -0.0215f, 0.0f } };

	public OligoThermoCalculator(ReactionConditions conditions) {
		this.conditions  = conditions;
		// gas constant in kcal/(mol K) times the log of the molar strand concentration
		this.gasTermConc = (float)( 0.001987 * Math.log( this.conditions.getNucleicAcidConc() * 1.0e-9f ) );
		// Natural log of the salt equivalent, used in the per-step entropy correction. A value of
		// 1 makes the correction zero, and 0 gives -Infinity.
		this.logSaltEquiv = (float)( Math.log(this.conditions.getSaltEquiv() ) );
		integerFormat = new DecimalFormat( "###0;-##0" );
		oneDecimalFormat = new DecimalFormat( "###0.#;-##0.#" );
		twoDecimalFormat = new DecimalFormat( "###0.##;-##0.##" );
		temperature = this.conditions.getTemperature();
	}

	/**
	 * Compute the lowest free energy of any complementary run of at least 3 bases
	 * between string1 and the reverse complement of string2temp, over all overlaps.
	 */
	public float findMinEnergy( final String string1, final String string2temp ) {

		int start1 = 0;
		int end1 = string1.length();
		int start2 = 0;
		int end2 = string2temp.length();
		String string2 = new StringBuffer( string2temp ).reverse().toString();

		// Both start2 and end2 describe the whole string, so this always resolves to 0.
		start2 = string2.length() - start2 - end2;

		float lowestEnergy = 0.0f;

		int minPairLength = ReactionConstants.MIN_PAIR_LENGTH;

		// Offsets range over every alignment with at least minPairLength overlapping bases. For
		// lengths 5 and 4 this runs from -1 to 2.
		for( int offset1 = -(end2 - start2 - minPairLength); offset1 <= end1 - start1 - minPairLength; offset1++ ) {
			int lowChar2 = -1;
			int highChar2 = -1;
			int len = 0;

			// Overlap length for this offset, capped by whichever strand runs out first.
			if( offset1 < 0 ) len = Math.min( end1 - start1, offset1 + end2 - start2 );
			else len = Math.min( end2 - start2, end1 - start1 - offset1 );

			for( int index = 0; index < len; index++ ) {
				int char1index = 0;
				int char2index = 0;
				if( offset1 < 0 ) {
					char1index = start1 + index;
					char2index = start2 + index - offset1;
				}
				else {
					char1index = start1 + index + offset1;
					char2index = start2 + index;
				}
				// Complements the reversed second strand, so equality means a Watson-Crick pair.
				// The comparison is case-sensitive.
				char ch1 = SequenceUtils.complement( string2.charAt( char2index ) );
				char ch2 = string1.charAt( char1index );

				if( ch1 == ch2 ) {
					// highChar2 is set only from the second matching base on. A single match
					// leaves it at -1, so the span tests below reject it.
					if( lowChar2 < 0 ) {
						lowChar2 = char1index;
					}
					else {
						highChar2 = char1index;
					}
					// A run that reaches the end of the overlap is never followed by a mismatch,
					// so it is scored here.
					if( index + 1 == len && highChar2 - lowChar2 >= ReactionConstants.MIN_RUN_SPAN  ) {
						String matchString = "";
						for( int chi = lowChar2; chi <= highChar2; chi++ ) {
							matchString = matchString + string1.charAt( chi );
						}
						float matchEnergy = freeEnergy( matchString );
						if( matchEnergy < lowestEnergy ) {
							lowestEnergy = matchEnergy;
						}
					}
				}
				else {
					// the characters don't match.
					if( lowChar2 >= 0 && highChar2 >= lowChar2 + minPairLength - 1 ) {
						String matchString = "";
						for( int chi = lowChar2; chi <= highChar2; chi++ ) {
							matchString = matchString + string1.charAt( chi );
						}
						float matchEnergy = freeEnergy( matchString );
						if( matchEnergy < lowestEnergy ) {
							lowestEnergy = matchEnergy;
						}
					}
					lowChar2 = -1;
					highChar2 = -1;
				}
			}
		}
		return lowestEnergy;
	}

	/**
	 * Compute the lowest free energy of a complementary run between the two strings,
	 * comparing the first against the reverse complement of the second.
	 * Returns free energy in kcal.
	 */
	public float duplexEnergy( final String sequence1, final String sequence2 ) {
		String[] pairs = { sequence1, sequence2 };
		return alignDuplexEnergy( 0, 1, pairs, 0, pairs[ 0 ].length(), 0, pairs[ 1 ].length(), true );
	}

	/**
	 * Compute the lowest free energy of a matching run of at least 3 bases between the
	 * given ranges of two strings, over all overlaps. When perfectMatch is set the second
	 * string is reverse-complemented first. Records the best run and its length.
	 * Returns free energy in kcal, rounded to one decimal.
	 */
	public float alignDuplexEnergy( int pairIndex1, int pairIndex2, final String[] strings,
			int start1, int length1, int start2, int length2, boolean perfectMatch ) {
		// When perfectMatch is false, the second string is compared directly, with no reversal and
		// no complement.
		String sequence2 = strings[ pairIndex2 ];
		if( perfectMatch == true ) {
			sequence2 = new StringBuffer( sequence2 ).reverse().toString();
			// Mirrors the range start onto the reversed string. For example, length 10 with start
			// 2 and length 5 becomes start 3.
			start2 = sequence2.length() - start2 - length2;
		}
		int end1 = start1 + length1;

		float leastFE = 0.0f;
		matchCount = 0;
		bestLength = 0;
		int minPairLength = ReactionConstants.MIN_PAIR_LENGTH;

		// iterate over offsets that are consistent with the range of viable match lengths.
		int lowOffset = -(length2 - minPairLength); // Largest negative offset.
		// Limits offsets to those that leave at least minPairLength overlapping bases.
		int highOffset = length1 - minPairLength;

		for( int offset1 = lowOffset; offset1 <= highOffset; offset1++ ) {
			int lowChar2 = -1;
			int highChar2 = -1;
			int len = 0;

			if( offset1 < 0 ) len = Math.min( end1 - start1, length2 + offset1 );
			else len = Math.min( length2, end1 - start1 - offset1 );

			for( int index = 0; index < len; index++ ) {
				int char1index = 0;
				int char2index = 0;
				if( offset1 < 0 ) {
					char1index = start1 + index;
					char2index = start2 + index - offset1;
				}
				else {
					char1index = start1 + index + offset1;
					char2index = start2 + index;
				}
				char ch1 = sequence2.charAt( char2index );
				if( perfectMatch == true ) ch1 = SequenceUtils.complement( ch1 );
				char ch2 = strings[ pairIndex1 ].charAt( char1index );

				if( ch1 == ch2 ) {
					if( lowChar2 < 0 ) {
						lowChar2 = char1index;
					}
					else {
						highChar2 = char1index;
					}
					// A run that ends at the overlap's last base gets no mismatch to close it, so
					// it is scored here.
					if( index + 1 == len ) { // last base pair of overlap.
						if( highChar2 - lowChar2 >= ReactionConstants.MIN_RUN_SPAN ) { // run of at least 3 bases.
							String matchString = "";
							for( int chi = lowChar2; chi <= highChar2; chi++ ) {
								matchString = matchString + strings[ pairIndex1 ].charAt( chi );
							}
							float matchEnergy = freeEnergy( matchString );
							if( matchEnergy < leastFE ) {
								leastFE = matchEnergy;
								bestSequence = matchString;
								bestLength = 1 + highChar2 - lowChar2;
							}
						}
					}
				}
				else {
					// the characters don't match.
					if( lowChar2 >= 0 && highChar2 >= lowChar2 + minPairLength - 1 ) {
						String matchString = "";
						for( int chi = lowChar2; chi <= highChar2; chi++ ) {
							matchString = matchString + strings[ pairIndex1 ].charAt( chi );
						}
						float matchEnergy = freeEnergy( matchString );
						if( matchEnergy < leastFE ) {
							leastFE = matchEnergy;
							bestSequence = matchString;
							bestLength = 1 + highChar2 - lowChar2;
						}
					}
					lowChar2 = -1;
					highChar2 = -1;
				}
			}
		}
		// Rounds to one decimal through a format and parse round trip. If parsing fails, the
		// unrounded value is returned.
		try { leastFE = oneDecimalFormat.parse( oneDecimalFormat.format( leastFE ) ).floatValue(); }
		catch( ParseException x ) { x.printStackTrace(); }
		return leastFE;
	}

	/**
	 * Compute the nearest-neighbour free energy of a sequence paired with its complement.
	 */
	public float freeEnergy( final String sequence ) {
		int i;
		float dH = 0.0f;
		float dS = 0.0f;
		float dG = 0.0f;

		final String legalChars = "ACGTN";

		int seqLen = sequence.length();
		// Throws on an empty sequence. Characters outside ACGTN give -1, so after the +1 they land
		// on table index 0, the terminal terms.
		int lowTableIndex = legalChars.indexOf( sequence.charAt( 0 ) );
		int highTableIndex;

		// Adds one stacking term for each adjacent pair, which is seqLen - 1 terms.
		for( i = 0; i <= seqLen - 2; i++ ) {
			highTableIndex = legalChars.indexOf( sequence.charAt( i + 1 ) );
			dH = dH + enthalpyTable[ lowTableIndex + 1 ][ highTableIndex + 1 ];
			dS = dS + entropyTable[ lowTableIndex + 1 ][ highTableIndex + 1 ];
			lowTableIndex = highTableIndex;
		}
		// Adds terminal terms for both end bases. For a single base the same terminal term is
		// added twice.
		dH = dH + (enthalpyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( 0 ) ) ] + enthalpyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( seqLen - 1 ) ) ]);
		// Salt correction of 0.000368 * (seqLen - 1) * ln(salt) added to the entropy.
		dS = (float)( dS + (entropyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( 0 ) ) ] + entropyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( seqLen - 1 ) ) ]) + 0.000368 * (seqLen - 1) * logSaltEquiv );
		// Gibbs energy at the set temperature, converted to kelvin.
		dG = dH - (temperature + 273.15f ) * dS;
		return dG; // in kcal
	}

	/**
	 * Compute the melting temperature of a sequence paired with its complement.
	 */
	public float meltingTemperature( final String sequence ) {
		float dH = 0;
		float dS = 0;

		final String legalChars = "ACGTN";

		int seqLen = sequence.length();
		int lowTableIndex = legalChars.indexOf( sequence.charAt( 0 ) );
		int highTableIndex;
		for( int i = 0; i <= seqLen - 2; i++ ) {
			highTableIndex = legalChars.indexOf( sequence.charAt( i + 1 ) );
			dH = dH + enthalpyTable[ lowTableIndex + 1 ][ highTableIndex + 1 ];
			dS = dS + entropyTable[ lowTableIndex + 1 ][ highTableIndex + 1 ];
			lowTableIndex = highTableIndex;
		}
		dH = dH + (enthalpyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( 0 ) ) ] + enthalpyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( seqLen - 1 ) ) ]);
		dS = (float)( dS + (entropyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( 0 ) ) ] + entropyTable[ 0 ][ 1 + legalChars.indexOf( sequence.charAt( seqLen - 1 ) ) ]) + 0.000368 * (seqLen - 1) * logSaltEquiv );
		// Two-state melting point, dH / (dS + R ln C), converted from kelvin back to Celsius. It
		// does not depend on the temperature field.
		float tm = dH / (dS + gasTermConc) - 273.15f;

		return tm; // in degrees Centigrade
	}

	public void setTemperature( float temperature ) {
		this.temperature = temperature;
	}

	public String getBestSequence() { return bestSequence; }
}
