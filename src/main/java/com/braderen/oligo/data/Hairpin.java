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
	 * @param isAt3End - boolean whether the hairpin forms at the 3' end
	 * @param itsContBonds - int Stores the no continuous bonds
	 * @param itsIndexStart - int not used
	 * @param itsBondedBases - String the bonded bases
	 */
	public Hairpin(String itsTopBases, String itsBottomBases, String itsBondLine, String itsMiddleBase, float
	itsDgValue, boolean isAt3End, int itsContBonds,int itsIndexStart,String itsBondedBases) {
		super(itsTopBases, itsBottomBases, itsBondLine, itsDgValue, isAt3End,itsBondedBases);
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
