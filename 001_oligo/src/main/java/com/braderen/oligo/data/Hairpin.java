package com.braderen.oligo.data;

public class Hairpin extends Structure
{    
    private String itsMiddleBase;
    private int itsContBonds;

    /**
     * bandLen is accepted but never stored.
     */
    public Hairpin(String Band1, String Band2, String Band3, 
			          String middleBase, float DGValue, boolean isFile,
			          int contBonds, int bandLen, String fileName)
    {
	    super(Band1, Band2, Band3, DGValue, isFile, fileName);
	    itsContBonds = contBonds;
	    itsMiddleBase = middleBase;
    }

    public String getMiddleBase()
    {
	    return itsMiddleBase;
    }

    public int getContBonds()
    {
	     return itsContBonds;
    }

    @Override
    public String toString()
    {
	    // Field labels run straight into their values with no separator.
	    return "Super"+super.toString()+" " + 
			          "MiddleBase"+ itsMiddleBase +" " + "ContBonds"+ itsContBonds;
    }
    
}
