/*
 * Checks DefaultAvoidRegions: calculateArrays turns homology positions into a table read by
 * isInAvoidedRegion with a 0-based start and a length index counted from the shortest window. Each
 * query answered true is counted into the message, and clearFailureCount resets both the count and
 * the message.
 */
package com.braderen.oligo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AvoidRegionsTest {

    @Test
    public void windowsCoveringAHomologyPositionAreAvoidedAndCounted() {
        DefaultAvoidRegions regions = new DefaultAvoidRegions();
        regions.addAvoidedRegions(DefaultAvoidRegions.HOMOLOGY, Arrays.asList(30));
        // 100 starts, windows of 18, 19 and 20 bases, positions numbered from 1
        regions.calculateArrays(100, 0, 3, 18);
        assertFalse(regions.isInAvoidedRegion(11, 0)); // bases 12..29
        // Length index 1 is a 19-base window, which reaches base 30.
        assertTrue(regions.isInAvoidedRegion(11, 1));  // bases 12..30
        assertTrue(regions.isInAvoidedRegion(12, 0));  // bases 13..30
        assertTrue(regions.isInAvoidedRegion(29, 2));  // bases 30..49
        assertFalse(regions.isInAvoidedRegion(30, 2)); // bases 31..50
        // Three queries were answered true, so three are counted.
        assertEquals(3, regions.getNumErrorMsg());
        assertEquals("  Fall in homology region: 3", regions.getErrMsg());

        regions.clearFailureCount();
        assertEquals(0, regions.getNumErrorMsg());
        assertEquals("", regions.getErrMsg());
    }

    @Test
    public void anOffsetShiftsThePositionsAndNoPositionsAvoidNothing() {
        DefaultAvoidRegions regions = new DefaultAvoidRegions();
        regions.addAvoidedRegions(DefaultAvoidRegions.HOMOLOGY, Arrays.asList(130));
        // With offset 100, position 130 is base 30 of the range; start 12 spans 113 to 130 and
        // hits it, start 11 stops at 129.
        regions.calculateArrays(100, 100, 1, 18);
        assertTrue(regions.isInAvoidedRegion(12, 0));
        assertFalse(regions.isInAvoidedRegion(11, 0));
        // a key other than HOMOLOGY, iterated after it, leaves the homology regions as they are
        regions.addAvoidedRegions(1, Arrays.asList(160));
        regions.calculateArrays(100, 100, 1, 18);
        assertTrue(regions.isInAvoidedRegion(12, 0));

        DefaultAvoidRegions none = new DefaultAvoidRegions();
        // An empty list of positions avoids nothing.
        none.addAvoidedRegions(DefaultAvoidRegions.HOMOLOGY, Collections.emptyList());
        none.calculateArrays(100, 0, 1, 18);
        assertFalse(none.isInAvoidedRegion(12, 0));
        DefaultAvoidRegions empty = new DefaultAvoidRegions();
        // No positions at all also avoid nothing and leave the message empty.
        empty.calculateArrays(100, 0, 1, 18);
        assertFalse(empty.isInAvoidedRegion(12, 0));
        assertEquals("", empty.getErrMsg());
    }
}
