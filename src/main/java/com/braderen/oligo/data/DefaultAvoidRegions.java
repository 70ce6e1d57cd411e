package com.braderen.oligo.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only the HOMOLOGY key is acted on; any other key is ignored.
 */
public class DefaultAvoidRegions extends AvoidRegions {

	NullRegions itsHomologyRegion=new
		NullRegions();

	public static final int HOMOLOGY = 0;
	// Success is the normal case, so don't count those
	// Keep count on each type of fail
	protected boolean[][] itsAvoidHRegionArr;

	protected int itsFailedHomology=0;

	/**
	 * Construct the DefaultAvoidRegions object.
	 *
	 */
	public DefaultAvoidRegions() {
		super();
		itsAvoidedRegionMap=new HashMap();
	}

	/**
	 * Construct the DefaultAvoidRegions object with avoided region map.
	 *
	 */
	public DefaultAvoidRegions(Map map) {
		super();
		itsAvoidedRegionMap=map;
	}

	

	/**
	 * Determines whether the given position is in an avoided region.
	 *
	 * @param position The position in the gene
	 * @param offset The position in the window relative to the position
	 */
	public boolean isInAvoidedRegion(int position, int offset) {
		boolean retvalue=false;
		// Every hit increments the failure counters, so repeated queries for one position are
		// counted again.
		retvalue=retvalue|| itsHomologyRegion.isInAvoidedRegion
			(position, offset) ;
		if (retvalue) {
			itsFailedHomology++;
			itsNumErrorMsg++;
		}

		return retvalue;
	}

	/**
	 * Clears the failure counters used to keep track of the number of failures
	 *
	 */
	public void clearFailureCount() {
		itsFailedHomology=0;
		itsNumErrorMsg=0;
	}

	/**
	 * @param length - number of positions in the array
	 * @param offset - offset added to each position
	 * @param width - number of window sizes per position
	 * @param windowSize - base window size
	 */
public void calculateArrays(int length, int offset, int width,int windowSize) {
		// calculateArrays must run before queries for the homology array to take effect; until
		// then the empty NullRegions answers.
		if (itsAvoidedRegionMap.isEmpty()) {
			itsHomologyRegion=new NullRegions();
			return;
		}

		for (Iterator it=itsAvoidedRegionMap.keySet().iterator();it.hasNext();) {
			int tp=((Integer)it.next()).intValue();
			switch (tp) {

				case HOMOLOGY:
					List list=(List)itsAvoidedRegionMap.get(HOMOLOGY);
					itsHomologyRegion=new AvoidHomologyRegions(list,
						length,offset,width, windowSize);
					if (!((AvoidHomologyRegions)itsHomologyRegion).isAnyHomologyFound()) {
						itsHomologyRegion=new NullRegions();
					}
					break;

				default: break;
			}
		}
	}

	public String getErrMsg() {
		if (itsFailedHomology>0) {
            // This also stores the message in the inherited itsErrMsg field.
            itsErrMsg = "  Fall in homology region: " +
				itsFailedHomology;
        } else itsErrMsg="";

		return itsErrMsg;
	}

}
