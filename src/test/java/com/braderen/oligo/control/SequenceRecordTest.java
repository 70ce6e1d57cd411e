/*
 * Checks that SequenceRecord merges hits into segments, finds the last separate segment and builds
 * per-base coverage, and that SequenceScorer scores windows against it. The hits, scores and means
 * match the end pairs of the SequenceInfo test, with a separate hit (45,48) added.
 */
package com.braderen.oligo.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.braderen.product.data.BigString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SequenceRecordTest {

    @Test
    public void windowsAreScoredAgainstTheCoverageOfTheHits() {
        // (7,38) lies inside (5,40) and merges into it; (45,48) stands apart and keeps its own
        // segment.
        List hits = Arrays.asList(new Hit(5, 40), new Hit(7, 38), new Hit(15, 30), new Hit(45, 48));
        assertEquals(Arrays.asList(new Segment(5, 40), new Segment(15, 30), new Segment(45, 48)),
                SequenceRecord.mergeSegments(hits));
        assertEquals(new Segment(45, 48), SequenceRecord.findLastSegment(hits));
        // (15,30) lies within (5,40), so the walk goes back to (5,40)
        assertEquals(new Segment(5, 40), SequenceRecord.findLastSegment(hits.subList(0, 3)));

        byte[] coverage = SequenceRecord.buildCoverage(50, hits);
        byte[] expected = new byte[50];
        for (int i = 4; i < 40; i++)
            expected[i] = 1;
        for (int i = 14; i < 30; i++)
            expected[i] = 2;
        for (int end : new int[] {5, 40, 7, 38, 15, 30, 45, 48})
            expected[end - 1] = SequenceRecord.SCALE;
        // Indexes 45 and 46 are bases 46 and 47, inside (45,48), covered once.
        expected[45] = expected[46] = 1;
        assertArrayEquals(expected, coverage);

        SequenceScorer scorer = new SequenceScorer(new SequenceRecord(1, 50, hits, 50, 1, -8f, new BigString()), 2);
        assertEquals(1f, scorer.scoreWindow(0, 3, true), 0);
        assertEquals(0.04f + 0.09f, scorer.scoreWindow(15, 5, true), 1e-5);
        assertEquals(0.01f + 0.81f, scorer.scoreWindow(31, 3, false), 1e-5);
        assertEquals(0.2f, scorer.meanCoverage(15, 25), 1e-6);

        // A record built with no arguments has no hits, so every window scores zero.
        SequenceScorer empty = new SequenceScorer(new SequenceRecord(), 2);
        assertEquals(0f, empty.scoreWindow(0, 3, true), 0);
    }
}
