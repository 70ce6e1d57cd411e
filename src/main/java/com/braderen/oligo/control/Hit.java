/*
 * Holds one hit as a pair of 5' and 3' positions, compared either exactly by equals or loosely by
 * areNear.
 */
package com.braderen.oligo.control;

import java.io.Serializable;

/**
 * A positional hit with its 5' and 3' positions.
 */
public class Hit implements Serializable {
   static final long serialVersionUID = 6577789224382138036L;
   
   private final static int MIN_DISTANCE = 5;
   protected int pos3;
   protected int pos5;
   
   /**
    * Minus one in both positions marks a hit whose ends are not yet set.
    */
   public Hit() {
      pos3 = -1;
      pos5 = -1;
   }
   
   public Hit(int pos5, int pos3) {
      this.pos3 = pos3;
      this.pos5 = pos5;
   }
   
   public void setPos3(int pos3) {
      this.pos3 = pos3;
   }
   
   public void setPos5(int pos5) { 
      this.pos5 = pos5;
   }
   
   public int getPos3() {
      return pos3;
   }
   
   public int getPos5() {
      return pos5;
   }
   
   @Override
   public String toString() {
      return "5' " + pos5 + " - " + pos3 + " 3'" + "\n";
   }
   
   @Override
   public boolean equals(Object obj) {
      Hit h = (Hit)obj;
      if (h.pos3 == this.pos3 && h.pos5 == this.pos5) {
         return true;
      } return false;
   }
   
   // Two hits are near unless both their 3' and 5' ends differ by more than MIN_DISTANCE
   public static boolean areNear(Hit h1, Hit h2) {
      int a = Math.abs(h1.getPos3() - h2.getPos3());
      int b = Math.abs(h1.getPos5() - h2.getPos5());
      // Example: 3' ends 40 apart but 5' ends 3 apart counts as near, because only one of the two
      // differences exceeds 5.
      if (a > MIN_DISTANCE && b > MIN_DISTANCE) {
         return false;
      }
      return true;
   }
}
