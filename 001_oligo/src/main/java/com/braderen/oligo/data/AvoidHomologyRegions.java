package com.braderen.oligo.data;

import com.braderen.product_mp.utility.CollectionUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AvoidHomologyRegions extends NullRegions {
    private boolean isAnyHomologyFound = false;
    protected boolean[][] itsAvoidHRegions;

    public AvoidHomologyRegions(List homlogyPositions, int seqLength, int offset, int numRegion, int regionLength) {
	    initializeArr(homlogyPositions, seqLength, numRegion, offset, regionLength);
	}

	/**
	 * Position keys are i + 1 + offset, so homology positions must use the same 1-based offset
	 * numbering.
	 */
	private void initializeArr(List homlogyPositions, int seqLength, int numRegion, int offset, int regionLength) {
	    Set regionForProhibitions = CollectionUtil.toSet(homlogyPositions);
	    
	    if (regionForProhibitions.isEmpty()) {
	       isAnyHomologyFound = false;
	       return;
	    }
	    
	    isAnyHomologyFound = true;
	    
	    //****************************************************************
	    // It holds all the numbers those corresspond to the positions of
	    // the sequence.  It is used for isolating the numbers in the main
	    // sequence.
	    //****************************************************************
	    TreeSet fullSequence = new TreeSet();

	    Set tempSequenceSet = new TreeSet();

	    for (int i = 0; i < seqLength; i++) {
		    fullSequence.add(new Integer(i + 1 + offset));
	    }

	    // Initializing All elements to false as default		
	    itsAvoidHRegions = new boolean[seqLength][numRegion];

	    for (int i = 0; i < seqLength; i++) {
		for (int j = 0; j < numRegion; j++) {
		    // The window for row i and column j covers regionLength + j positions starting at i +
		    // 1 + offset. The subset view is read-only against fullSequence only after retainAll,
		    // which also removes from fullSequence.
		    tempSequenceSet = fullSequence.subSet(
		    		new Integer(i + 1 + offset), 
		    		new Integer(i + (regionLength + j) + 1 + offset));
		    tempSequenceSet.retainAll(regionForProhibitions);
		    if (tempSequenceSet.size() > 0) {
			    itsAvoidHRegions[i][j] = true;
		    }
		}
	    }
	}	

	@Override
	public boolean isInAvoidedRegion(int tempEnd, int numBases) {
	    return itsAvoidHRegions[tempEnd][numBases];
	}
	
	public boolean[][] getAvoidedRegions() {
	    return itsAvoidHRegions;
	}
	
	public boolean isAnyHomologyFound() {
	    return isAnyHomologyFound;
	}
}
