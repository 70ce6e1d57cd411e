/*
 * Reports every position as outside any avoided region, ignoring both arguments.
 */
package com.braderen.oligo.data;

public class NullRegions
{
	public boolean isInAvoidedRegion(int position, int offset)
	{
		return false;
	}

}
