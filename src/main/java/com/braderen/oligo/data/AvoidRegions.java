/*
 * Base class for region filters keyed by mismatch count, each mapping to a list of regions to
 * avoid. Subclasses decide membership and fill their arrays. Error message and failure count
 * fields are left for them to set and for callers to read or reset.
 */
package com.braderen.oligo.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AvoidRegions {	
	protected String itsErrMsg;
	protected boolean isInAvoidedRegion;
	protected Map itsAvoidedRegionMap; 
	protected int itsNumErrorMsg = 0;
	
	public AvoidRegions() {
	    itsAvoidedRegionMap = new HashMap();   
	}

	public AvoidRegions(Map avoidedRegionMap) {
	    itsAvoidedRegionMap = avoidedRegionMap;	
	}
			
	public void addAvoidedRegions (int itsMismatch, List regionToAvoid) {
	    // Map.put replaces any earlier list stored for the same mismatch count.
	    itsAvoidedRegionMap.put(itsMismatch, regionToAvoid); 
	}
			
	public abstract boolean isInAvoidedRegion(int position, int offset);
	public abstract void calculateArrays(int length, int offset, int width, int windowSize);
	
	public String getErrMsg() {
	    return itsErrMsg;
	}
	
	public int getNumErrorMsg() {
	    return itsNumErrorMsg;
	}
	
	public void clearFailureCount() {
	    itsNumErrorMsg = 0;
	}
}
