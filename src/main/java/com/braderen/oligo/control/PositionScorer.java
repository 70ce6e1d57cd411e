package com.braderen.oligo.control;

import java.util.List;

/**
 * Scores oligo positions against a per-base mark array built from the hairpin end pairs; a mark of
 * END_MARK (10) flags a pair end.
 */
public class PositionScorer {
	private static final int END_MARK = 10;	
	private int windowLength;
	private static final int SEARCH_RANGE = 10;
	protected byte[] marks;
	boolean hasData = true;
	
	/**
	 * Constructor for PositionScorer.
	 */
	public PositionScorer(SequenceInfo sequenceInfo, int windowLength) {
		this.windowLength = windowLength;
		List pairs = sequenceInfo.getPairs();
		if (pairs == null || pairs.isEmpty())
			hasData = false;
		// With no pairs, marks stays null and every score method returns 0 before touching it.
		if(hasData){
			marks = SequenceInfo.buildMarks(sequenceInfo.getStart() -
		    sequenceInfo.getEnd() + 1, pairs);
		}
	}
	
	/**
	* Scores a region by its position relative to hairpins.
	* 
	* @param position - position of oligo
	* @param length - length of oligo
	* @param forward - forward or reverse complement
	*
	*/
	public float scoreRegion(int position, int length, boolean forward) {
		if (!hasData)
			return 0;
		int score = 0;
		// The scanned window covers length + windowLength bases from position, so position +
		// length + windowLength must not exceed marks.length.
		for (int i = position; i < position + length +windowLength; i++) {
			// Any flagged pair end inside the window gives the maximum score of 1 at once.
			if (marks[i] == END_MARK)
				return 1;
			score += marks[i];
		}
		// The mean mark is scaled by END_MARK and then squared. For example, length 20, window 5
		// and sum 50 give (50/250)^2 = 0.04, before the edge term is added.
		return (float) Math.pow(
                (float) score / (END_MARK * (length + windowLength)), 2)
                + edgeScore(position, length, forward);
	}
		
	/**
	* Adjusts the region score if the region is near a hairpin.
	* Returns zero if not.
	* 
	* @param position - position of oligo
	* @param length - length of oligo
	* @param forward - forward or reverse complement
	*/
	private float edgeScore(int position, int length, boolean forward) {
		// If no end is found within SEARCH_RANGE, range stays at 10 and the edge term is 0.
		int range = SEARCH_RANGE;
		if (forward) {
			int ptr = position + length +windowLength;
			int end = Math.min(ptr + SEARCH_RANGE, marks.length);
			for (int i = ptr; i < end; i++)
				if (marks[i] == END_MARK) {
					range = i - ptr;	// sequence adjacent to end will have zero distance
					break;
				}
		} else {
			int ptr = position - 1;
			int end = Math.max(ptr - SEARCH_RANGE, -1);
			for (int i = ptr; i > end; i--)
				if (marks[i] == END_MARK) {
					range = ptr - i;
					break;
				}
		}
		// An end at distance 0 gives 1 and an end at distance 5 gives (5/10)^2 = 0.25.
		float d = ((float) (SEARCH_RANGE - range)) / SEARCH_RANGE;
		return d * d;
	}
	
	/**
	 * Returns the average score for a scoring region from start to end.
	 */
	public float regionAverage(int start, int end) {
		int length = end - start;
		if (!hasData)
			return 0;
		int sum = 0;
		for (int i = start; i < end; i++)
				sum += marks[i];
		// The power of 1 leaves the ratio unchanged. An empty range has length 0, so it divides by
		// zero and returns NaN.
		return (float) Math.pow(sum / (((float) END_MARK) * length), 1);
	}
	
	private void printMarks(){
	 for (int i=0;i<marks.length;i++){
		System.out.println(i+"  "+marks[i]);
	   }
	}
}
