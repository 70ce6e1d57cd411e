/*
 * Shared constants, kept as the implicitly public, static and final fields of an interface. The
 * thermodynamic calculator reads MIN_PAIR_LENGTH and MIN_RUN_SPAN to bound its overlap search and
 * the runs it scores.
 */
package com.braderen.oligo.analysis;

public interface ReactionConstants {
	/**
	 * Sets the widest overlap offsets tried and the shortest run scored at a mismatch.
	 */
	public final int MIN_PAIR_LENGTH = 3;
	public final int MIN_STEM_LENGTH = 3;
	/**
	 * The nearest-neighbour tables are 6 by 6: index 0 holds terminal terms, and 1 to 5 hold A, C,
	 * G, T, N.
	 */
	public final int TABLE_SIZE = 6;
	public final int MIN_DIMER_LENGTH = 3;
	/**
	 * A run ending at the last overlap position needs last index minus first of at least 2, that
	 * is 3 bases.
	 */
	public final int MIN_RUN_SPAN = 2;
	public final int MIN_END_OVERLAP = 3;
	public final int STRAND_COUNT = 2;
	public final int TABLE_END = 0;
	public final int TABLE_A = 1;
	public final int TABLE_C = 2;
	public final int TABLE_G = 3;
	public final int TABLE_T = 4;
	public final int TABLE_N = 5;
	/**
	 * Base codes follow the ACGTN lookup order, so each is one less than its TABLE_ index; G is 2
	 * here and 3 there.
	 */
	public final int BASE_A = 0;
	public final int BASE_C = 1;
	public final int BASE_G = 2;
	public final int BASE_T = 3;
	public final int BASE_N = 4;
	public final int BASE_SPACER = 5;
	public final int BASE_GAP = 6;
	public final int BASE_MISMATCH = 7;
	public final int BASE_COUNT = 8;
	public final int DECIMAL_PLACES = 2;
	public final boolean DEBUG = false;
	public final int NOT_FOUND = -1;
	public final int UNSET = -1;
	public final int MIN_LOOP_LENGTH = 2;
	public final int MAX_LOOP_LENGTH = 6;
	public final int UNIT_PICOMOLAR = 0;
	public final int UNIT_NANOMOLAR = 1;
	public final int UNIT_MICROMOLAR = 2;
	public final int UNIT_MILLIMOLAR = 3;
	public final int UNIT_MOLAR = 4;
	public final int STATE_IDLE = 0;
	public final int STATE_RUNNING = 1;
	public final int STATE_DONE = 2;
	public final int DEFAULT_ACID_TYPE = 1;
	public final int ACID_RNA = 0;
	public final int ACID_DNA = 1;
	public final int STRAND_SENSE = 0;
	public final int STRAND_ANTISENSE = 1;
	public final int ANALYSIS_TM = 0;
	public final int ANALYSIS_HAIRPIN = 1;
	public final int ANALYSIS_SELF_DIMER = 2;
	public final int ANALYSIS_CROSS_DIMER = 3;
	public final int ANALYSIS_GC = 4;
	public final int ANALYSIS_WEIGHT = 5;
}
