package com.braderen.oligo.data;

/**
 * A drawn secondary structure: its top strand, bottom strand and bond line, its free energy, whether
 * it forms at the 3' end, and the bonded bases.
 */
public class Structure {
	private String itsTopLine;
	private String itsBottomLine;
	private String itsBondLine;
	private float itsDg;
	private boolean isAt3End;
	private String itsBondedBases;

	public Structure(String topLine, String bottomLine, String bondLine, float dg, boolean at3End,
			String bondedBases) {
		itsTopLine = topLine;
		itsBottomLine = bottomLine;
		itsBondLine = bondLine;
		itsDg = dg;
		isAt3End = at3End;
		itsBondedBases = bondedBases;
	}

	public float getDg() {
		return itsDg;
	}

	/**
	 * The bond line is printed between the two strands it joins, and the 3' mark comes before the
	 * bonded bases.
	 */
	public String toString() {
		return itsTopLine + "\n" + itsBondLine + "\n" + itsBottomLine + "\nDG: " + itsDg
			+ (isAt3End ? " (3' end) " : " ") + itsBondedBases;
	}
}
