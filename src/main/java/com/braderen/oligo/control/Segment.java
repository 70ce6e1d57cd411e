package com.braderen.oligo.control;

import java.io.Serializable;

/**
 * This object is to store starting and ending position values for start and
 * end position of segments.
 *
 *
 */
public class  Segment implements Serializable{

	static final long serialVersionUID = 3033770818696696165L;

	/**
	 * End of segment.
	 */
	protected int end;

	/**
	 * Start segment.
	 */
	protected int start;

	/**
	 * Constructor for Segment.
	 */
	public Segment() {
		end = -1;
		start = -1;
	}

	/**
	 * Constructor for Segment.
	 * 
	 * @param start
	 *            Segment starting position
	 * @param end
	 *            Segment end positon value
	 */
	public Segment(int start, int end) {
		this.end = end;
		this.start = start;
	}

	/**
	 * Sets the end position of the segment.
	 * 
	 * @param end
	 *            The end to set
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * Sets the start position of the segment.
	 * 
	 * @param start
	 *            The start to set
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Returns end position value.
	 * 
	 * @return int - end value
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * Returns start position value.
	 * 
	 * @return int - start position value
	 */
	public int getStart() {
		return start;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return start + " - " + end + "\n";
	}
	/**
		* @see java.lang.Object#equals(java.lang.Object)
		*/
	public boolean equals(Object obj) {
		// A null or non-Segment argument fails the cast or the call, and the catch turns that into
		// false.
		try {
			Segment tmp = (Segment) obj;
			if (tmp.getEnd() == getEnd() && tmp.getStart()==getStart())
				return true;
			else
				return false;

		} catch (Exception ex) {
			return false;
		}
	}

}
