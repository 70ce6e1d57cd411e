package com.braderen.oligo.control;

import com.braderen.product.data.BigString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one folded sequence: its number, range, free energy and the hairpin end pairs.
 */
public class SequenceInfo implements Serializable{

	static final long serialVersionUID = -377842906382334454L;
    	public static final int SEGMENT_MIN_GAP_UNUSED = 10;
    	public static final int SEQUENCE_FLAG = 1;
    	public static final int MIN_SPACING = 5;

	/**
	 * Pairs
	 */
	protected List pairs;
	/**
	 * Start
	 */
	protected int start;
	/**
	 * End
	 */
	protected int end;
	/**
	 * DG
	 */
	protected float dg;
	/**
	 * Sequence
	 */
	protected BigString sequence;
	/**
	 * SequenceNo
	 */
	protected int seqNo;
	/**
	 * Length
	 */
	protected int length;

	/**
	 * Constructor for SequenceInfo.
	 */
	public SequenceInfo() {
		seqNo = 0;
		length = 0;
		pairs = new ArrayList();
		// -1 marks an unset range.
		start = -1;
		end = -1;
		dg = 0;
		sequence = new BigString();
	}

	/**
	 * Constructor for SequenceInfo.
	 */
	public SequenceInfo(int seqNo, int length, List pairs, int start,
		int end, float dg, BigString sequence) {
		this.seqNo = seqNo;
		this.length = length;
		this.pairs = pairs;
		this.start = start;
		this.end = end;
		this.dg = dg;
		this.sequence = sequence;
	}

	/**
	 * Returns the seqNo.
	 * 
	 * @return int
	 */
	public int getSeqNo() {
		return seqNo;
	}

	/**
	 * Returns the length.
	 * 
	 * @return int
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Returns the pairs.
	 * 
	 * @return List
	 */
	public List getPairs() {
		return pairs;
	}

	/**
	 * Returns the start.
	 * 
	 * @return int
	 */
	public int getStart() {
		return start;
	}

	/**
	 * Returns the end.
	 * 
	 * @return int
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * Returns the dg.
	 * 
	 * @return float
	 */
	public float getDg() {
		return dg;
	}

	/**
	 * Returns the sequence.
	 * 
	 * @return BigString
	 */
	public BigString getSequence() {
		return sequence;
	}

	/**
	 * Sets the seqNo.
	 * 
	 * @param seqNo
	 *            The seqNo to set
	 */
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * Sets the length.
	 * 
	 * @param length
	 *            The length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Sets the pairs.
	 * 
	 * @param pairs
	 *            The pairs to set
	 */
	public void setPairs(List pairs) {
		this.pairs = pairs;
	}

	/**
	 * Sets the start.
	 * 
	 * @param start
	 *            The start to set
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Sets the end.
	 * 
	 * @param end
	 *            The end to set
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * Sets the dg.
	 * 
	 * @param dg
	 *            The dg to set
	 */
	public void setDg(float dg) {
		this.dg = dg;
	}

	/**
	 * Sets the sequence.
	 * 
	 * @param sequence
	 *            The sequence to set
	 */
	public void setSequence(BigString sequence) {
		this.sequence = sequence;
	}


  /**
   * Return bytes with number of secondary structures formed by nt at this
   * position
   *
   * @param length length of sequence
   * @param pairs existing pairs
   * @return byte[] hairpin marks
   */
  public static byte[] buildMarks(int length, List pairs) {
    // Positions in pairs are 1-based, so every end must lie between 1 and length, or the writes
    // below go out of bounds.
    byte[] marks = new byte[length];

    // Each segment adds 1 to every base it covers, so a count shows how many segments cover that
    // base.
    for (Iterator i = SequenceInfo.toSegments(pairs).iterator(); i.hasNext();) {
      Segment segment = (Segment) i.next();
      for (int j = segment.getStart()-1; j < segment.getEnd(); j++)
        marks[j]++;
    }
    // Pair ends are written after the counts so that the value 10 overwrites any count there,
    // which lets PositionScorer treat 10 as END_MARK.
    for (Iterator i = pairs.iterator(); i.hasNext();) {
      EndPair pair = (EndPair) i.next();
      marks[pair.getFivePrimeEnd()-1] = 10;
      marks[pair.getThreePrimeEnd()-1] = 10;
    }
    return marks;
  }

  /**
   * Returns an list of Segments from list of pairs.
   *
   * @param pairs list of end pairs
   * @return  a list of Segments from list of pairs
   */
  public static List toSegments(List pairs) {
    List segments = new ArrayList();
    // A null list is not handled here and fails on isEmpty.
    if (pairs.isEmpty()) {
      return segments;
    }

    EndPair last = (EndPair) pairs.get(0);
    segments.add(new Segment(last.getFivePrimeEnd(), last.getThreePrimeEnd()));
    for (int i = 1; i < pairs.size(); i++) {
      EndPair next = (EndPair) pairs.get(i);
      // Each pair is compared with the one just before it in the list, not with the last segment
      // kept.
      int a5 = Math.abs(next.getFivePrimeEnd() - last.getFivePrimeEnd());
      int b3 = Math.abs(last.getThreePrimeEnd() - next.getThreePrimeEnd());
      // A new segment starts only when both ends moved by more than MIN_SPACING (5). For example,
      // (10,50) followed by (12,48) adds nothing, while (20,40) adds a segment.
      if (a5 > MIN_SPACING  && b3 > MIN_SPACING) {
        segments.add(new Segment(next.getFivePrimeEnd(), next.getThreePrimeEnd()));
      }
      last=next;
    }
    return segments;
  }

  /**
   * Finds the segment at which the molecule breaks into two parts, searching
   * the segments from the last one backwards.
   *
   * @return the breaking segment
   */
  public static Segment findBreakSegment(List pairs) {
    List segments = toSegments(pairs);
    // An empty pairs list gives no segments, so this get throws.
    Segment retSegment = (Segment) segments.get(segments.size() - 1);
    for (int i = segments.size() - 2; i >= 0; i--) {
      /*if segment end less than the other segment start pos then
       * then its a breaking segment*/
      if (((Segment) segments.get(i)).getEnd() < retSegment.start) {
        return retSegment;
      } else
        retSegment = (Segment) segments.get(i);
    }
    return retSegment;
  }

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The range is printed as end-start.
		return "Seq No: " + seqNo + "\nRange: " + end + "-" + start + "\nDG: "
			+ dg;
	}

}
