package com.braderen.oligo.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultAvoidRegions extends AvoidRegions
{
	NullRegions itsHomologyRegion = new NullRegions();
	
	//key of the homology regions in the avoided region map
	public static final int HOMOLOGY = 0; 
	
	protected boolean[][] itsAvoidHRegionArr;
	protected int itsFailedHomology = 0;//for quick error display
		

	public DefaultAvoidRegions()
	{
		itsAvoidedRegionMap = new HashMap();   
	}

	public DefaultAvoidRegions(Map avoidedRegionMap)
	{
		itsAvoidedRegionMap = avoidedRegionMap;	
	}	
	
	@Override
	public boolean isInAvoidedRegion(int TempLength, int i)
	{
		// Every true answer counts one failure; callers reset the count with clearFailureCount
		// between runs.
		boolean ret = itsHomologyRegion.isInAvoidedRegion(TempLength,i);
	    if (ret)
	    {
	       itsFailedHomology++;
	       itsNumErrorMsg ++;
	    }
		return ret;
	}
	
	@Override
	public void clearFailureCount()
	{
		itsFailedHomology = 0;
		itsNumErrorMsg = 0;
	}
	
	
	
 @Override
 public void calculateArrays(int seqLength, int offset, int numRegion, int regionLength)
 {
	if (itsAvoidedRegionMap.isEmpty())
	{
	   itsHomologyRegion = new NullRegions();
	   return;
	}
	
	// Each key replaces the region, so any key other than HOMOLOGY read after it discards the
	// homology data.
	Set keySet = itsAvoidedRegionMap.keySet();
	Iterator itr = keySet.iterator();
	Integer key = null;
	while (itr.hasNext())
	{
	   key = (Integer)itr.next();
	   switch (key.intValue())
	   {
	   	case HOMOLOGY:
	   		List val = (List)itsAvoidedRegionMap.get(key);
	   		itsHomologyRegion = new AvoidHomologyRegions(val,seqLength,offset,numRegion,regionLength);
	   		if (!((AvoidHomologyRegions)itsHomologyRegion).isAnyHomologyFound())
	   		{
	   		   itsHomologyRegion = new NullRegions();
	   		}
	   		break;
	   	default:
	   		itsHomologyRegion = new NullRegions();
	   		break;
	   }
	}			
 }
	
	
  @Override
  public String getErrMsg()
  {
    if (itsFailedHomology > 0)
    {
       // The message is rebuilt on each call from the current failure count.
       itsErrMsg = "  Fall in homology region: "+ itsFailedHomology;
    }
    else{
    	itsErrMsg="";
    }

    
    return itsErrMsg;
  }
}
