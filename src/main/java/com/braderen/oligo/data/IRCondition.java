/*
 * Integer indices and string names for reaction conditions. The integers run 0 to 9, and the
 * strings each equal their own constant's name.
 */
package com.braderen.oligo.data;

public interface IRCondition
{
   //---------------------------------------------
   // Condition indices.
   //---------------------------------------------
   public final static int PROBE_RCONDITION = 0;
   public final static int PRIMER_RCONDITION = 1;
   public final static int BEACON_RCONDITION = 2;
   public final static int TQPRIMER_RCONDITION = 3; 
   /**
    * Shares the value 3 with TQPRIMER_RCONDITION, so a switch over these indices cannot list both.
    */
   public final static int TAQMAN_RCONDITION = 3; 
   
   public final static int ALPHA_RCONDITION = 4;
   public final static int TAGGED_RCONDITION = 5;
   public final static int SEQUENCING_RCONDITION = 6;
   public final static int INVITROEXPRESION_RCONDITION = 7;
   
   public final static int FRET_RCONDITION = 8;
   public static final int SYBRGREEN_RCONDITION=9;
   //---------------------------------------------
   // Condition String.
   //---------------------------------------------
   public final static String BEACON_RCOND = "BEACON_RCOND";
   /**
    * Only some integer conditions have a matching string; probe, primer and the shared value 3 for
    * TaqMan primers have none here.
    */
   public final static String TAQMAN_RCOND = "TAQMAN_RCOND";
	   
   /**
    * This name has no integer index counterpart.
    */
   public final static String DEFAULT_RCOND = "DEFAULT_RCOND";
	   
   public static final String ALPHA_RCOND="ALPHA_RCOND";
   public static final String TAGGED_RCOND="TAGGED_RCOND";
   public static final String SEQUENCING_RCOND="SEQUENCING_RCOND";
   public static final String INVITROEXPRESION_RCOND="INVITROEXPRESION_RCOND";
   
   public static final String FRET_RCOND = "FRET_RCOND"; 
   public static final String SYBRGREEN_RCOND="SYBRGREEN_RCOND"; 
   
}
