package com.braderen.oligo.data;

public class Dimer extends Structure
{    
	/**
	 * Adds nothing to Structure; the constructor arguments pass through unchanged.
	 */
	public Dimer(String seq,String itsBand1, String itsBand2,float itsDGValue, 
			boolean isFile, String fileName)
	{
		super(seq, itsBand1, itsBand2, itsDGValue, isFile, fileName);
	}
  
}
