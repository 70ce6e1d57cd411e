/*
 * A Structure subclass that passes every constructor argument through unchanged.
 */
package com.braderen.oligo.data;

public class Dimer extends Structure
{    
	public Dimer(String itsTopLine,String itsBottomLine, String itsBondLine,float itsDGValue, 
			boolean isAt3End, String itsBondedBases)
	{
		super(itsTopLine, itsBottomLine, itsBondLine, itsDGValue, isAt3End, itsBondedBases);
	}
  
}
