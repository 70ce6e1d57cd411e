package com.braderen.oligo.data;

/**
 * Ordering compares start position only, so two oligos at the same start compare equal whatever
 * their other fields.
 */
public class Oligo implements Comparable {
	private float itsRating = 0;

	private String itsBases = "";

	private int itsStartPos = 0;

	private int itsLength = 0;

	private float itsTm = 0;

	private float itsGCPer = 0;

	private float itsHPDgIntr = 0;

	private float itsHPDg3End = 0;

	private int itsHPBondIntr = 0;

	private int itsHPBond3End = 0;

	private float itsDimerDgIntr = 0;

	private float itsDimerDg3End = 0;

	private int itsDimerBondIntr = 0;

	private int itsDimerBond3End = 0;

	private int itsRunLength = 0;

	private float itsDemerit = 0;

	public Oligo() {
	}

	/**
	 * Copies every field, including rating and demerit; the bases string is shared, not copied.
	 */
	public Oligo(Oligo oligos) {
		itsRating = oligos.getRating();

		itsBases = oligos.getBases();
		itsStartPos = oligos.getstartPos();
		itsLength = oligos.getLength();
		itsTm = oligos.getProbeTm();

		itsGCPer = oligos.getGCPer();

		itsHPDgIntr = oligos.getHPDgIntr();
		itsHPDg3End = oligos.getHPDg3End();
		itsHPBondIntr = oligos.getHPBondIntr();
		itsHPBond3End = oligos.getHPBond3End();
		itsDimerDgIntr = oligos.getDimerDgIntr();
		itsDimerDg3End = oligos.getDimerDg3End();
		itsDimerBondIntr = oligos.getDimerBondIntr();
		itsDimerBond3End = oligos.getDimerBond3End();
		itsRunLength = oligos.getRunLength();
		itsDemerit = oligos.getDemerit();
	}

	public Oligo(int mStart, int mLn, String mBases, float mDG, float mDimer,
			int mRun, float mMerit, float tm) {
		itsStartPos = mStart;
		// The cast keeps only the low 8 bits: lengths above 127 become negative, for example 130
		// becomes -126.
		itsLength = (byte) mLn;
		itsBases = mBases;
		// mDG and mDimer fill only the internal hairpin and dimer values; the 3' end fields and GC
		// percent stay 0.
		itsHPDgIntr = mDG;
		itsDimerDgIntr = mDimer;
		itsRunLength = mRun;
		itsDemerit = mMerit;
		itsTm = tm;
	}

	/***************************************************************************
	 * getter
	 **************************************************************************/
	public int getstartPos() {
		return itsStartPos;
	}

	public float getDemerit() {
		return itsDemerit;
	}

	public int getLength() {
		return itsLength;
	}

	public float getTm() {
		return itsTm;
	}

	public float getGCPer() {
		return itsGCPer;
	}

	/**
	 * Returns the same field as getTm.
	 */
	public float getProbeTm() {
		return itsTm;
	}

	public String getBases() {
		return itsBases;
	}

	public float getHPDgIntr() {
		return itsHPDgIntr;
	}

	public float getHPDg3End() {
		return itsHPDg3End;
	}

	public int getHPBondIntr() {
		return itsHPBondIntr;
	}

	public int getHPBond3End() {
		return itsHPBond3End;
	}

	public float getDimerDgIntr() {
		return itsDimerDgIntr;
	}

	public float getDimerDg3End() {
		return itsDimerDg3End;
	}

	public int getDimerBondIntr() {
		return itsDimerBondIntr;
	}

	public int getDimerBond3End() {
		return itsDimerBond3End;
	}

	public int getRunLength() {
		return itsRunLength;
	}

	public float getRating() {
		return itsRating;
	}

	/**
	 * setter
	 **/
	public void setDemerit(float demerit) {
		itsDemerit = demerit;
	}

	public void setRating(float rating) {
		itsRating = rating;
	}

	public void setTm(float probeTm) {
		itsTm = probeTm;
	}

	public void setGCPer(float probeGCPer) {
		itsGCPer = probeGCPer;
	}

	public void setHPBondIntr(int number) {
		itsHPBondIntr = number;
	}

	public void setHPBond3End(int number) {
		itsHPBond3End = number;
	}

	public void setDimerDgIntr(float number) {
		itsDimerDgIntr = number;
	}

	public void setDimerDg3End(float number) {
		itsDimerDg3End = number;
	}

	public void setDimerBondIntr(int number) {
		itsDimerBondIntr = number;
	}

	public void setDimerBond3End(int number) {
		itsDimerBond3End = number;
	}

	public void setStartPos(int start) {
		itsStartPos = start;
	}

	public void setLength(int mLength) {
		itsLength = mLength;
	}

	public void setBases(String mBases) {
		itsBases = mBases;
	}

	public void setHPDgIntr(float hPLoopValue) {
		itsHPDgIntr = hPLoopValue;
	}

	public void setHPDg3End(float hP3EndValue) {
		itsHPDg3End = hP3EndValue;
	}

	public void setRunLength(int runLength) {
		itsRunLength = runLength;
	}

	@Override
	public String toString() {
		String mFullInfo = "";
		mFullInfo = "stPos: " + getstartPos() + "\t";
		mFullInfo = mFullInfo + "  Rating: " + getRating()
				+ "\t"
				+ "  Demerit: " + itsDemerit + "\t" + "  Ln :" + getLength()
				+ "\t"
				+ "  Bases :" + getBases() + "\t" + "  Tm: " + getTm() + "\t"
				+ "  dIntDG: " + getDimerDgIntr() + "\t" + "  HPinIntDG: "
				+ getHPDgIntr() + "\t" + "  RunLn: " + getRunLength();

		return mFullInfo;
	}

	/**
	 * Compares this object with the specified object for order. Returns a
	 * negative integer, zero, or a positive integer as this object is less
	 * than, equal to, or greater than the specified object.
	 * 
	 * @param o
	 *            Object the Object to be compared.
	 * @return int a negative integer, zero, or a positive integer as this object
	 *         is less than, equal to, or greater than the specified object.
	 */
	@Override
	public int compareTo(Object o) {
		// A non-Oligo argument throws ClassCastException and null throws NullPointerException.
		Oligo L = (Oligo) o;

		// Not consistent with equals, which is not overridden, so sorted sets drop oligos sharing
		// a start.
		if (itsStartPos == L.itsStartPos) {
			return 0;
		} else if (itsStartPos < L.itsStartPos) {
			return -1;
		}
		return 1;
	}
}
