package com.braderen.oligo.data;

// A hairpin structure, holding its middle bases and the number of continuous bonds
// in addition to the Structure properties.
public class Hairpin extends Structure {
	/**
	 * Both fields are set only by the constructor and have no setters.
	 */
	private String itsMiddleBase = null;
	private int itsContBonds = 0;
	/**
	 * Constructor for Hairpin. This holds DG Values for hairpin.
	 * @param itsTopBases String Bases on the Top string(non complementary string)
	 * @param itsBottomBases - String Bases on the Bottom string (complementary string)
	 * @param itsBondLine - String third line of the structure
	 * @param itsMiddleBase - String Bases on the middle String
	 * @param itsDgValue - float DG value
	 * @param min - boolean passed on to the structure
	 * @param itsContBonds - int Stores the no continuous bonds
	 * @param itsIndexStart - int not used
	 * @param sequence - String sequence
	 */
	public Hairpin(String itsTopBases, String itsBottomBases, String itsBondLine, String itsMiddleBase, float
	itsDgValue, boolean min, int itsContBonds,int itsIndexStart,String sequence) {
		super(itsTopBases, itsBottomBases, itsBondLine, itsDgValue, min,sequence);
		this.itsContBonds=itsContBonds;
		this.itsMiddleBase=itsMiddleBase;
	}
	/**
	 * returns the Middle Base
	 * @return String
	 */
	public String getMiddleBase() {
		return itsMiddleBase;
	}
	
	/**
	 * returns the itsContBonds
	 * @return int
	 */
	public int getContBonds() {
	 return itsContBonds;
	}
	
	/**
	 * returns the HairPin
	 * @returns string the toString Representation
	 */
public String toString(){
	StringBuffer sb = new StringBuffer();
		sb.append("Super");
		sb.append(super.toString());
			sb.append(" ");
		sb.append("MiddleBase");
		sb.append(itsMiddleBase);
		sb.append(" ");
		sb.append("ContBonds");
		sb.append(itsContBonds);
		return sb.toString();
	}
}
