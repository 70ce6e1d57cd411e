/*
 * Holds one sequence's hits, range, DG value and text, plus static helpers that turn a list of Hit
 * objects into segments and a per-position coverage array. mergeSegments keeps a hit only when
 * both its ends lie more than MIN_GAP from the hit before it. buildCoverage counts the kept
 * segments over each position and stamps hit ends with SCALE. findLastSegment picks the first
 * segment of the final overlapping run, and SequenceScorer reads the coverage array built here.
 */
package com.braderen.oligo.control;

import com.braderen.product.data.BigString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SequenceRecord implements Serializable {
   static final long serialVersionUID = -377842906382334454L;

   public static final int SCALE = 10;
   public static final int MIN_DEPTH = 1;
   public static final int MIN_GAP = 5;

   protected int seqNo;
   protected int seqLength;
   protected List hits;
   protected int rangeEnd;
   protected int rangeStart;
   protected float dgValue;
   protected BigString sequence;
   
   public SequenceRecord() {
      seqNo = 0;
      seqLength = 0;
      hits = new ArrayList();
      // Minus one in both range ends means no range has been set.
      rangeEnd = -1;
      rangeStart = -1;
      dgValue = 0;
      sequence = new BigString();
   }
   
   public SequenceRecord(int seqNo, int seqLength, List hits, int rangeEnd, 
      int rangeStart, float dgValue, BigString sequence) {
      
      this.seqNo = seqNo;
      this.seqLength = seqLength;
      this.hits = hits;
      this.rangeEnd = rangeEnd;
      this.rangeStart = rangeStart;
      this.dgValue = dgValue;
      this.sequence = sequence;
   }

   public int getSeqNo() {
      return seqNo;
   }

   public int getSeqLength() {
      return seqLength;
   }

   public List getHits() {
      return hits;
   }

   public int getRangeEnd() {
      return rangeEnd;
   }

   public int getRangeStart() {
      return rangeStart;
   }

   public float getDgValue() {
      return dgValue;
   }

   public BigString getSequence() {
      return sequence;
   }
      
   public void setSeqNo(int seqNo) {
      this.seqNo = seqNo;
   }

   public void setSeqLength(int seqLength) {
      this.seqLength = seqLength;
   }

   public void setHits(List hits) {
      this.hits = hits;
   }

   public void setRangeEnd(int rangeEnd) {
      this.rangeEnd = rangeEnd;
   }

   public void setRangeStart(int rangeStart) {
      this.rangeStart = rangeStart;
   }

   public void setDgValue(float dgValue) {
      this.dgValue = dgValue;
   }

   public void setSequence(BigString sequence) {
      this.sequence = sequence;
   }
   
   public static byte[] buildCoverage(int length, List segments) {
      // Array index is position minus one, so every segment and hit position must lie in
      // 1..length.
      byte[] coverage = new byte[length];
      List merged = mergeSegments(segments);
      for (Segment seg: (List<Segment>) merged) {
         // Each merged segment adds one at positions start through end inclusive, so overlapping
         // segments add up.
         for (int j = seg.getStart() - 1; j < seg.getEnd(); j++) {
            coverage[j]++;
         }
      }
      
      // Both ends of every hit are marked
      for (Hit hit: (List<Hit>) segments) {
         // SCALE overwrites whatever count was there and matches the marker value SequenceScorer
         // looks for.
         coverage[hit.getPos5() - 1] = SCALE;
         coverage[hit.getPos3() - 1] = SCALE;
      }
      return coverage;
   }
   
   public static List mergeSegments(List hits) {
      List segments = new ArrayList();
      if (hits.isEmpty()) {
         return segments;
      }      
      // The first hit always starts a segment, and each later hit is compared with the hit just
      // before it, kept or not. Example: (5,50), (8,52), (20,70) yields segments from (5,50) and
      // (20,70), since (8,52) moved only 3 and 2.
      Hit prev = (Hit) hits.get(0);
      segments.add(new Segment(prev.getPos5(), prev.getPos3()));
      for (int i = 1; i < hits.size(); i++) {
         Hit current = (Hit) hits.get(i);
         int a = Math.abs(current.getPos5() - prev.getPos5());
         int b = Math.abs(prev.getPos3() - current.getPos3());
         if (a > MIN_GAP && b > MIN_GAP) {
            segments.add(new Segment(current.getPos5(), current.getPos3()));
         }
         // Advancing prev even for skipped hits means a chain of small steps keeps being skipped.
         prev = current;
      }      
      return segments;
   }     
   
   public static Segment findLastSegment(List hits) {
      List merged = mergeSegments(hits);
      // Needs at least one hit. It walks back while the earlier segment ends at or after the
      // current one's start. Example: (1,10), (20,30), (28,40) returns (20,30).
      Segment seg = (Segment) merged.get(merged.size() - 1);
      for (int i = merged.size() - 2; i >= 0; i--) {
         if (((Segment) merged.get(i)).getEnd() < seg.start) {
            return seg;
         } 
         seg = (Segment) merged.get(i);
      }
      return seg;
  }  
  
  @Override
  public String toString() {
     return "Seq No: " + seqNo + "\n" + "Range: " + rangeStart + "-" 
         + rangeEnd + "\nDG: " + dgValue;
  }
}
