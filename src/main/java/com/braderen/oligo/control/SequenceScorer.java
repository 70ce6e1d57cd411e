/*
 * Scores windows of a record's range against the coverage array that SequenceRecord.buildCoverage
 * builds, where hit ends hold the marker value 10. A window spans length plus flank positions. Its
 * score is the squared mean coverage plus a penalty that rises as a hit end comes within ten
 * positions on the chosen side. A record with no hits makes every score zero.
 */
package com.braderen.oligo.control;

import java.util.List;

public class SequenceScorer {
   private final static int MARKER_VALUE = 10;
   private final static int DEFAULT_GAP = 10;
   protected byte[] coverage;
   private int flank;
   
   boolean hasData = true;
   public SequenceScorer(SequenceRecord record, int flank) {
      this.flank = flank;
      List hits = record.getHits();
      if (hits == null || hits.isEmpty()) {
         hasData = false;
      }
      if (hasData) {
         // The range is inclusive, so 101..200 gives a 100-position array. Callers must keep
         // windows inside it.
         int len = record.getRangeEnd() - record.getRangeStart() + 1;
         coverage = SequenceRecord.buildCoverage(len, hits);
      }
   }
   
   // Returns 1 when the window touches a hit end, otherwise the squared
   // coverage ratio of the window plus a gap penalty.
   public float scoreWindow(int start, int length, boolean after) {
      if (!hasData) {
         return 0;
      }
      int sum = 0;
      for (int i = start; i < start + length + flank; i++) {            
         if (coverage[i] == MARKER_VALUE) return 1;
         sum += coverage[i];
      }
      // Example: length 20, flank 5 and sum 50 give 50/250 = 0.2, squared 0.04.
      float a = (float) (Math.pow( (float) sum/(MARKER_VALUE*(length + flank)), 2));
      float b = gapScore(start, length, after);

      return a + b;
   }
   
   private float gapScore(int start, int length, boolean after) {
      int gap = DEFAULT_GAP;
      if (after) {
         int pos = start + length + flank;
         // The after scan stops at the array end; the before scan at index 0.
         int end = Math.min(pos + DEFAULT_GAP, coverage.length);
         for (int j = pos; j < end; j++) {
            if (coverage[j] == MARKER_VALUE) {
               gap = j - pos;
               break;
            }                            
         }
      } else { // before gap         
         int pos = start - 1;
         int end = Math.max(pos - DEFAULT_GAP, -1);
         for (int j = pos; j > end; j--) {
            if (coverage[j] == MARKER_VALUE) {
               gap = pos - j;
               break;
            }                            
         }
      }
      // Example: a marker 3 positions away gives ((10-3)/10)^2 = 0.49. No marker within ten leaves
      // gap at 10 and returns 0.
      float val = (DEFAULT_GAP - gap) / (float) DEFAULT_GAP;
      return val * val;
   }
   
   // Mean coverage over [start, end), divided by the marker value.
   public float meanCoverage(int start, int end) {
      int length = end - start;
      if (!hasData) {
         return 0;
      }
      int sum = 0;
      for (int i = start; i < end; i++) {
         sum += coverage[i];
      }
      // Raising to the power one leaves m unchanged.
      float m = (float) sum / (MARKER_VALUE * length);
      return (float) Math.pow( m, 1);      
   }
   
   private void printCoverage() {
      for (int i = 0; i < coverage.length; i++) {
         System.out.println(i + "  " + coverage[i]);
      }
   }
}
