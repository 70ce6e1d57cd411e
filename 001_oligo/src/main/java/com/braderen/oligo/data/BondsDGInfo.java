package com.braderen.oligo.data;

public class BondsDGInfo {
	/**
	 * Plain holder; fields are public and read and written directly.
	 */
	public float itsDgValueInternal = 0;
    public float itsDgValue3End = 0;
    public int itsBondValueInternal = 0;
    public int itsBondValue3End = 0;

    public BondsDGInfo() {
    }
    
    @Override
    public String toString() {
		return "\n itsDgValueInternal " + itsDgValueInternal +  "\n"
		     + " itsDgValue3End "+itsDgValue3End+ "\n"
		     + " itsBondValueInternal " +itsBondValueInternal+ "\n"
			 + " itsBondValue3End "+itsBondValue3End;
	}
}
