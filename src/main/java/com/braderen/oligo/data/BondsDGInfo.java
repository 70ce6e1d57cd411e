/*
 * Holds DG values and bond counts, each split into an interior value and a 3'-end value, in public
 * fields that start at zero. toString prints them one per line.
 */
package com.braderen.oligo.data;

public class BondsDGInfo {
	public float itsDgValueInternal = 0;
	public float itsDgValue3End = 0;
	public int itsBondValueInternal = 0;
	public int itsBondValue3End = 0;

	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n itsDgValueInternal ");
		sb.append(itsDgValueInternal);
		sb.append("\n");

		sb.append(" itsDgValue3End ");
		sb.append(itsDgValue3End);
		sb.append("\n");

		sb.append(" itsBondValueInternal ");
		sb.append(itsBondValueInternal);
		sb.append("\n");

		sb.append(" itsBondValue3End ");
		sb.append(itsBondValue3End);

		return sb.toString();
	}

}
