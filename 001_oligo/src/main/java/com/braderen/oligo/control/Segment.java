package com.braderen.oligo.control;

import java.io.Serializable;

/**
 * A segment with a start and an end position.
 */
public class Segment implements Serializable {
   static final long serialVersionUID = 3033770818696696165L;
   
   protected int end;
   protected int start;
   
   public Segment() {
      end = -1;
      start = -1;
   }
   
   /**
    * Arguments are start then end, the reverse of field order.
    */
   public Segment(int start, int end) {
      this.end = end;
      this.start = start;
   }
   
   public void setEnd(int end) {
      this.end = end;
   }
   
   public void setStart(int start) { 
      this.start = start;
   }
   
   public int getEnd() {
      return end;
   }
   
   public int getStart() {
      return start;
   }
   
   @Override
   public String toString() {
      return start + " - " + end + "\n";
   }
   
   @Override
   public boolean equals(Object obj) {
      // Any non-Segment or null argument makes the cast or call throw, which is caught and
      // reported as not equal.
      try {
         Segment h = (Segment)obj;
         if (h.getEnd() == this.getEnd() && h.getStart() == this.getStart()) {
            return true;
         } return false;
      } catch (Exception e) {
         return false;
      }
   }
}
