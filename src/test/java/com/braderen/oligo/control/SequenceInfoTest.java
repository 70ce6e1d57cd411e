/*
 * Checks how SequenceInfo turns hairpin end pairs into segments and a per-base marks array, and
 * how PositionScorer scores regions against that. Each base's mark counts the segments covering
 * it, except that every pair end is set to 10; the break segment is the last one that stands apart
 * from the rest.
 */
package com.braderen.oligo.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.braderen.product.data.BigString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SequenceInfoTest {
    // (7,38) lies within 5 bases of (5,40) on both ends and makes no segment of its own
    private final List pairs = Arrays.asList(new EndPair(5, 40), new EndPair(7, 38), new EndPair(15, 30));

    @Test
    public void positionsAreScoredAgainstTheHairpinEndPairs() {
        assertEquals(Arrays.asList(new Segment(5, 40), new Segment(15, 30)), SequenceInfo.toSegments(pairs));

        // Fifty bases are marked; a pair (a, b) covers 0-based indexes a-1 to b-1.
        byte[] marks = SequenceInfo.buildMarks(50, pairs);
        byte[] expected = new byte[50];
        // Bases 5 to 40 lie in one segment.
        for (int i = 4; i < 40; i++)
            expected[i] = 1;
        // Bases 15 to 30 lie in both segments.
        for (int i = 14; i < 30; i++)
            expected[i] = 2;
        for (int end : new int[] {5, 40, 7, 38, 15, 30})
            expected[end - 1] = 10;
        assertArrayEquals(expected, marks);

        // its start is the far end of the range
        PositionScorer scorer = new PositionScorer(new SequenceInfo(1, 50, pairs, 50, 1, -12f, new BigString()), 2);
        assertEquals(1f, scorer.scoreRegion(0, 3, true), 0);        // holds a pair end
        assertEquals(0f, scorer.scoreRegion(40, 5, true), 0);       // nothing near
        assertEquals(0.04f + 0.09f, scorer.scoreRegion(15, 5, true), 1e-5);  // end 7 bases after
        assertEquals(0.01f + 0.81f, scorer.scoreRegion(31, 3, false), 1e-5); // end 1 base before
        assertEquals(0.2f, scorer.regionAverage(15, 25), 1e-6);

        // With no pairs there are no marks, so any region scores zero.
        PositionScorer empty = new PositionScorer(new SequenceInfo(1, 50, new ArrayList(), 50, 1, 0f, new BigString()), 2);
        assertEquals(0f, empty.scoreRegion(0, 3, true), 0);
    }

    @Test
    public void theBreakSegmentIsTheLastPartThatStandsApart() {
        // (15,30) lies inside (5,40), so the answer goes back to (5,40); a pair beyond all others,
        // (50,60), becomes the answer itself.
        assertEquals(new Segment(5, 40), SequenceInfo.findBreakSegment(pairs));
        List apart = new ArrayList(pairs);
        apart.add(new EndPair(50, 60));
        assertEquals(new Segment(50, 60), SequenceInfo.findBreakSegment(apart));
    }
}
