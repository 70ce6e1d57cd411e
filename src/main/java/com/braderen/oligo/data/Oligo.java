package com.braderen.oligo.data;

// This class is used to store the oligos selected.
public class Oligo implements Comparable {
		private float itsRating = 0;
		private String itsBases = "";
		private int itsStartPos = 0;
		private int itsLength = 0;
		private float itsTm = 0;
		private float itsGCPer = 0;
		private float itsHPDgIntr = 0;
		private float itsHPDg3End = 0;
		private int itsHPBondIntr = 0;
		private int itsHPBond3End = 0;
		private float itsDimerDgIntr = 0;
		private float itsDimerDg3End = 0;
		private int itsDimerBondIntr = 0;
		private int itsDimerBond3End = 0;
		private int itsRunLength = 0;
		private float itsDemerit = 0;

		public Oligo() {

		}

		/**
		 * Copy constructor of Oligo.
		 */
		
		public Oligo(Oligo c) {
			itsRating = c.getRating();
			itsBases = c.getBases();
			itsStartPos = c.getStartPos();
			itsLength = c.getLength();
			itsTm = c.getProbeTm();
			itsGCPer = c.getGCPer();
			itsHPDgIntr = c.getHPDgIntr();
			itsHPDg3End = c.getHPDg3End();
			itsHPBondIntr = c.getHPBondIntr();
			itsHPBond3End = c.getHPBond3End();
			itsDimerDgIntr = c.getDimerDgIntr();
			itsDimerDg3End = c.getDimerDg3End();
			itsDimerBondIntr = c.getDimerBondIntr();
			itsDimerBond3End = c.getDimerBond3End();
			itsRunLength = c.getRunLength();
			itsDemerit = c.getDemerit();

		}

		
		public Oligo(int itsStartPos, int itsLength, String itsBases, float
		itsHPDgIntr, float itsDimerDgIntr, int itsRunLength, float itsDemerit,float
			itsTm) {
			this.itsStartPos = itsStartPos;
			this.itsLength = itsLength;
			this.itsBases = itsBases;
			this.itsHPDgIntr = itsHPDgIntr;
			this.itsDimerDgIntr = itsDimerDgIntr;
			this.itsRunLength = itsRunLength;
			this.itsDemerit = itsDemerit;
			this.itsTm=itsTm;
		}
		
		/**
		 * returns the Position
		 * @returns int itsPosition
		 */
		
		public int getStartPos() {
			return itsStartPos;
		}
		/**
		 * returns itsDemerinit
		 * @returns float the Demerit of oligo
		 */
		public float getDemerit() {
			return itsDemerit;
		}
		/**
		 * returns length of oligo
		 * @returns int Oligo length
		 */
		
		public int getLength() {
			return itsLength;
		}
		/**
		 * returns probe Tm
		 * @return Probe Tm
		 */
		public float getTm() {
			return itsTm;
		}
		
		/**
		 *return the Gc percentage
		 *@return Gc perecnatge
		 */
		
		public float getGCPer() {
			return itsGCPer;
		}
		
		/**
		 * returns probe Tm
		 * @return probeTm
		 */
		public float getProbeTm() {
			return itsTm;
		}
		
		/**
		 *Return bases of the oligos
		 * @return string  represntation of bases
		 */
		public String getBases() {
			return itsBases;
		}
		
		/**
		 *Return HP DG Intr
		 * @return itsHPDgIntr
		 */
		public float getHPDgIntr() {
			return itsHPDgIntr;
		}
		
		/**
		 *Return HP DG 3-end
		 * @return itsHPDg3End
		 */
		public float getHPDg3End() {
			return itsHPDg3End;
		}
		
		/**
		 *Return HP Bonds in interior
		 * @return itsHPBondIntr
		 */
		public int getHPBondIntr() {
			return itsHPBondIntr;
		}
		
		/**
		 *Return Hp bonds in 3-end
		 * @return itsHPBond3End
		 */
		public int getHPBond3End() {
			return itsHPBond3End;
		}
		
		/**
		 *Return dimer interior DG
		 * @return itsDimerDgIntr
		 */
		public float getDimerDgIntr() {
			return itsDimerDgIntr;
		}
		
		/**
		 *Return dimer 3-end DG
		 * @return itsDimerDg3End
		 */
		public float getDimerDg3End() {
			return itsDimerDg3End;
		}
		
		/**
		 *Return dimer interior bonds
		 * @return itsDimerBondIntr
		 */
		public int getDimerBondIntr() {
			return itsDimerBondIntr;
		}
		/**
		 * returns dimer in 3 end
		 * @return int dimer in 3' end
		 */
		public int getDimerBond3End() {
			return itsDimerBond3End;
		}
		
		/**
		 * returns run length
		 * @return int runlenth
		 */
		
		public int getRunLength() {
			return itsRunLength;
		}
		
		/**
		 * returns the rating
		 * @return float Rating
		 */
		public float getRating() {
			return itsRating;
		}
		//Set Modules
		public void setDemerit(float value) {
			itsDemerit = value;
		}
		public void setRating(float value) {
			itsRating = value;
		}
		/**
		 * Sets the probe Tm
		 * @param itsTm probe Tm
		 */
		public void setTm(float itsTm) {
			this.itsTm = itsTm;
		}
		
		/**
		 * Set GC Percentage
		 */
		public void setGCPer(float itsGCPer) {
			this.itsGCPer = itsGCPer;
		}
		
		/**
		 * Set Interior Bond values for HP 
		 */
		public void setHPBondIntr(int itsHPBondIntr) {
			this.itsHPBondIntr = itsHPBondIntr;
		}
		
		/**
		 * Set 3-end bond vlaues for HP
		 */
		public void setHPBond3End(int itsHPBond3End) {
			this.itsHPBond3End = itsHPBond3End;
		}
		
		/**
		 * Set Interior DG valus for dimer 
		 */
		public void setDimerDgIntr(float itsDimerDgIntr) {
			this.itsDimerDgIntr = itsDimerDgIntr;
		}
		
		/**
		 * Set 3-end Dg value for dimer
		 */
		public void setDimerDg3End(float itsDimerDg3End) {
			this.itsDimerDg3End = itsDimerDg3End;
		}
		
		/**
		 * Set Interior bond values
		 */
		public void setDimerBondIntr(int itsDimerBondIntr) {
			this.itsDimerBondIntr = itsDimerBondIntr;
		}
		
		/**
		 * Setting the Dimer 3 end Value
		 */
		public void setDimerBond3End(int itsDimerBond3End) {
			this.itsDimerBond3End = itsDimerBond3End;
		}
		
		/**
		 * Setting the StartPosition
		 */
		public void setStartPos(int itsStartPos) {
			this.itsStartPos = itsStartPos;
		}
		
		/**
		 * Setting the Legnth value
		 */
		public void setLength(int itsLength) {
			this.itsLength = itsLength;
		}
		
		/**
		 * Setting the Bases
		 */
		public void setBases(String itsBases) {
			this.itsBases = itsBases;
		}
		
		/**
		 * Setting the HP DG interior
		 */
		public void setHPDgIntr(float itsHPDgIntr) {
			this.itsHPDgIntr = itsHPDgIntr;
		}
		
		/**
		 * Setting the HP 3 end DG value;
		 */
		public void setHPDg3End(float itsHPDg3End) {
			this.itsHPDg3End = itsHPDg3End;
		}
		
		/**
		 * setting the runlength
		 */
		public void setRunLength(int itsRunLength) {
			this.itsRunLength = itsRunLength;
		}
		/**
		 * Returns the toString Representation of Oligos
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("stPos: ");
			sb.append(this.getStartPos());
			sb.append("\t");
			sb.append("  Rating: ");
			sb.append(this.getRating());
			sb.append("\t");
			sb.append("  Demerit: ");
			sb.append(itsDemerit);
			sb.append("\t");
			sb.append("  Ln :");
			sb.append(this.getLength());
			sb.append("\t");
			sb.append("  Bases :");
			sb.append(this.getBases());
			sb.append("\t");
			sb.append("  Tm: ");
			sb.append(this.getTm());
			sb.append("\t");
			sb.append("  dIntDG: ");
			sb.append(this.getDimerDgIntr());
			sb.append("\t");
			sb.append("  HPinIntDG: ");
			sb.append(this.getHPDgIntr());
			sb.append("\t");
			sb.append("  RunLn: ");
			sb.append(this.getRunLength());
			return sb.toString();
		}
		

		
		public int compareTo(Object obj) {
			Oligo oligo = (Oligo) obj;
			// This is not consistent with equals, which is not overridden, so a sorted set keeps
			// only one oligo per start position.
			return itsStartPos == oligo.itsStartPos ? 0 : (itsStartPos < oligo.itsStartPos ? -1 : 1);
		}

	}
