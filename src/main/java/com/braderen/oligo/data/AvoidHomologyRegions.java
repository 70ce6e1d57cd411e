/*
 * Precomputes a table saying, for each start index i and extra width j, whether an oligo window
 * overlaps any homology position, so later checks are array reads. When the homology set is empty,
 * the flag stays false and the table is left null.
 */
package com.braderen.oligo.data;

import com.braderen.product.utility.SequenceUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AvoidHomologyRegions extends NullRegions {

	// This very indicates whether any rigion has been stored in the arrey.
	private boolean isAnyHomologyFound = false;

	protected boolean[][] itsAvoidHRegions;
	
	public AvoidHomologyRegions(List regionList, int itsArrLength, int itsOffset, int itsArrWidth, int itsOligoSize) {

    initializeArr(regionList,itsArrLength,itsArrWidth,itsOffset,itsOligoSize);
      
	}

	private void initializeArr(List regionList, int itsArrLength,int itsArrWidth, int itsOffset,int itsOligoSize) {
		Set itsHomologyPosition = SequenceUtils.toPositionSet(regionList);
		int size = itsHomologyPosition.size();
		if (size == 0) {
			isAnyHomologyFound = false;
			return;
		}else{
      isAnyHomologyFound = true;
    }
		TreeSet itsBaseIdSet = new TreeSet();
		Set itsNewBasedIdSet = new TreeSet();

		for (int k = 0; k < itsArrLength; k++) {
			itsBaseIdSet.add(k + 1 + itsOffset);
		}
		// Cell [i][j] covers ids from i+1+itsOffset to i+itsOligoSize+j+itsOffset. With offset 0
		// and oligo size 20, [0][0] checks ids 1 to 20 and [0][2] checks ids 1 to 22.
		itsAvoidHRegions = new boolean[itsArrLength][itsArrWidth];
		for (int i = 0; i < itsArrLength; i++) {
			for (int j = 0; j < itsArrWidth; j++) {
				// retainAll on the view also prunes the backing set
				itsNewBasedIdSet =
				itsBaseIdSet.subSet(i + 1 +itsOffset,
				i + (itsOligoSize + j) + 1 + itsOffset);
        // Only ids outside the homology set are dropped, so later windows still see every homology
        // id.
        itsNewBasedIdSet.retainAll(itsHomologyPosition);
				if (itsNewBasedIdSet.size() > 0)
					itsAvoidHRegions[i][j] = true;

			}
		}
	}

	public boolean isInAvoidedRegion(int i, int j) {
		return itsAvoidHRegions[i][j];
	}

	public boolean[][] getAvoidedRegions() {

		return itsAvoidHRegions;
	}

	public boolean isAnyHomologyFound() {
		return isAnyHomologyFound;
	}


}
