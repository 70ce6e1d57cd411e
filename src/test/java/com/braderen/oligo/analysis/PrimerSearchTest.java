/*
 * Runs PrimerSearch over a made-up sequence and checks the primers kept on each strand, how
 * refused windows are tallied in the note, the refusal of a too-short sequence, and the structure
 * analyses of a single oligo. The search helper builds a PrimerSearch with fixed parameters and
 * conditions, sets the shared progress model's maximum to the sequence length, and calls
 * getPrimerCount before any result is read. count pulls one reason's number out of the note, and
 * covers tells whether any kept primer spans a given base.
 */
package com.braderen.oligo.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderen.oligo.data.AvoidRegions;
import com.braderen.oligo.data.BondsDGInfo;
import com.braderen.oligo.data.DefaultAvoidRegions;
import com.braderen.oligo.data.Oligo;
import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.data.Snp;
import com.braderen.product.utility.SequenceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PrimerSearchTest {
    static final ReactionConditions CONDITIONS = new ReactionConditions(250f, 0.05f, 25f);
    /**
     * The asserts below read 18 and 24 as the shortest and longest primer, keep Tm within five
     * degrees of 60, and allow runs of at most 4.
     */
    static final OligoParameters PARAMETERS = new OligoParameters(18, 24, 60f, 4, -3f, -6f);
    // made up: no runs over three bases, GC about one half
    static final String SEQUENCE = "CGAGCATTAACGTTTCCGGGTATTACCACAACGGGCAAGCCCAAGGCGTCGTCCTACTGCAACTCCAAGAGTTACATGAAAGGAGAACCACACGCTGATACCCAGCTCATTACCGTAGCGGCAAGATGGTTAATCAAGACGGAAACCTAGGTACTTTGATATGCCGTGTCAGCAGAATCCGACGGCACTTCTTGGATGGC";

    /**
     * One progress model serves every search in a test; each call resets its maximum to the new
     * sequence length.
     */
    private final SearchProgressModel progress = new SearchProgressModel();

    private PrimerSearch search(String sequence, Snp snp, AvoidRegions regions) {
        progress.setMaxValue(sequence.length());
        PrimerSearch search = new PrimerSearch(sequence, snp, progress, PARAMETERS, CONDITIONS,
                new SelectedSeqInfo("TEST", sequence.length(), snp.getSNPLocation() == Integer.MAX_VALUE ? "None" : "Selected"), regions);
        // The count is dropped; the call is made here so each test receives a search whose results
        // are ready to read.
        search.getPrimerCount();
        return search;
    }

    private PrimerSearch search(String sequence) {
        return search(sequence, new Snp(), new DefaultAvoidRegions());
    }

    private static int count(String note, String reason) {
        // The reason is pasted into the pattern as it stands; with a note holding "Runs: 12" and
        // reason "Runs" the answer is 12, and a reason absent from the note gives 0.
        Matcher m = Pattern.compile(reason + ": (\\d+)").matcher(note);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Whether a kept primer, of either strand, covers the 1-based position. */
    private static boolean covers(PrimerSearch search, int position) {
        List strands = search.getOligoList();
        for (Object o : (List) strands.get(0)) {
            Oligo oligo = (Oligo) o;
            // On the sense strand the start is the 1-based first base, so a 20-base primer
            // starting at 81 covers bases 81 to 100.
            if (oligo.getStartPos() <= position && position < oligo.getStartPos() + oligo.getLength())
                return true;
        }
        for (Object o : (List) strands.get(1)) {
            Oligo oligo = (Oligo) o;
            // On the antisense strand the start is the 1-based last base of the stretch, so a
            // 20-base primer at 120 covers bases 101 to 120.
            if (oligo.getStartPos() - oligo.getLength() < position && position <= oligo.getStartPos())
                return true;
        }
        return false;
    }

    @Test
    public void primersAreDesignedOnBothStrands() {
        PrimerSearch search = search(SEQUENCE);
        List sense = (List) search.getOligoList().get(0);
        List antisense = (List) search.getOligoList().get(1);
        assertTrue(sense.size() > 50 && antisense.size() > 50);
        assertEquals(sense.size() + antisense.size(), search.getPrimerCount());
        assertTrue(search.getStemCount() >= sense.size());
        for (Object o : sense) {
            Oligo oligo = (Oligo) o;
            // Positions are 1-based, so one is taken off before cutting the sequence.
            int start = oligo.getStartPos() - 1;
            assertTrue(oligo.getLength() >= 18 && oligo.getLength() <= 24);
            assertEquals(SEQUENCE.substring(start, start + oligo.getLength()), oligo.getBases());
            assertTrue(oligo.getTm() >= 55f && oligo.getTm() <= 65f);
            // The tolerance allows a stored Tm kept to one decimal.
            assertEquals(search.meltingTemperature(oligo.getBases()), oligo.getTm(), 0.051);
            assertTrue(oligo.getRunLength() <= 4 && oligo.getRating() > 0 && oligo.getRating() <= 100);
        }
        for (Object o : antisense) {
            Oligo oligo = (Oligo) o;
            int end = oligo.getStartPos();
            assertTrue(oligo.getLength() >= 18 && oligo.getLength() <= 24);
            // Antisense bases are the reverse complement of the stretch that ends at the primer's
            // start.
            assertEquals(SequenceUtils.reverseComplement(SEQUENCE.substring(end - oligo.getLength(), end)), oligo.getBases());
            assertTrue(oligo.getTm() >= 55f && oligo.getTm() <= 65f);
        }
        // The progress reaches the full sequence length once the search is done.
        assertEquals(SEQUENCE.length(), progress.getValue());
        // Some windows in this sequence fall below the Tm range.
        assertTrue(search.getNote(), count(search.getNote(), "Low Tm") > 0);
    }

    @Test
    public void refusedWindowsAreCountedUnderTheirReason() {
        String note = search(SEQUENCE).getNote();
        // The made-up sequence holds no N and no long runs, so neither reason appears.
        assertEquals(0, count(note, "AmbiguousBase"));
        assertEquals(0, count(note, "Runs"));

        char[] withN = SEQUENCE.toCharArray();
        // Index 99 is base 100 counted from 1.
        withN[99] = 'N';
        PrimerSearch ambiguous = search(new String(withN));
        // every window of 18 to 24 bases over base 100
        assertEquals(18 + 19 + 20 + 21 + 22 + 23 + 24, count(ambiguous.getNote(), "AmbiguousBase"));
        assertFalse(covers(ambiguous, 100));

        // A SNP at base 100 refuses the same 147 windows, counted under "Position" instead.
        PrimerSearch snp = search(SEQUENCE, new Snp(100), new DefaultAvoidRegions());
        assertEquals(18 + 19 + 20 + 21 + 22 + 23 + 24, count(snp.getNote(), "Position"));
        assertFalse(covers(snp, 100));
        // Without N or SNP some primer does cover base 100, so the refusals above come from them
        // alone.
        assertTrue(covers(search(SEQUENCE), 100));

        DefaultAvoidRegions regions = new DefaultAvoidRegions();
        regions.addAvoidedRegions(DefaultAvoidRegions.HOMOLOGY, Arrays.asList(100));
        PrimerSearch homology = search(SEQUENCE, new Snp(), regions);
        int avoided = count(homology.getNote(), "Primer Falls in the Avoided region");
        assertTrue(homology.getNote(), avoided > 0);
        // The avoided regions' own message is appended to the note and carries the same count.
        assertTrue(homology.getNote().endsWith("  Fall in homology region: " + avoided));
        assertFalse(covers(homology, 100));

        // Bases 91 to 98 become eight A's and the length stays the same; base 94 lies inside the
        // run.
        String run = SEQUENCE.substring(0, 90) + "AAAAAAAA" + SEQUENCE.substring(98);
        PrimerSearch runs = search(run);
        assertTrue(runs.getNote(), count(runs.getNote(), "Runs") > 0);
        assertFalse(covers(runs, 94));

        // Bases 91 to 104 become GGCGC, a loop of four A's, then GCGCC, the reverse complement of
        // GGCGC, so the stretch can fold into a stem.
        String stem = SEQUENCE.substring(0, 90) + "GGCGCAAAAGCGCC" + SEQUENCE.substring(104);
        assertTrue(count(search(stem).getNote(), "Hairpin") > count(note, "Hairpin"));
    }

    @Test
    public void aSequenceShorterThanTheShortestPrimerIsNotSearched() {
        // Seventeen bases, one fewer than the shortest primer.
        PrimerSearch search = search(SEQUENCE.substring(0, 17));
        assertEquals(0, search.getPrimerCount());
        assertTrue(((List) search.getOligoList().get(0)).isEmpty());
        assertTrue(((List) search.getOligoList().get(1)).isEmpty());
        assertTrue(search.getNote(), search.getNote().startsWith("No search"));
    }

    @Test
    public void theStructuresOfOneOligo() {
        // self-complementary: pairs with itself along twelve bases
        String oligo = "GACGGATCCGTCAAAGAATTCTTT";
        // This constructor takes only the conditions and one oligo, for analysing that oligo on
        // its own.
        PrimerSearch analysis = new PrimerSearch(CONDITIONS, oligo);
        BondsDGInfo dimers = analysis.computeSelfDimers(new StringBuffer(oligo));
        // Both GACGGATCCGTC and AAAGAATTCTTT are their own reverse complements, so twelve bonds
        // can form either internally or at the 3' end, hence the max of the two.
        assertEquals(12, Math.max(dimers.itsBondValueInternal, dimers.itsBondValue3End));
        assertTrue(Math.min(dimers.itsDgValueInternal, dimers.itsDgValue3End) < -9f);
        BondsDGInfo hairpins = analysis.computeHairpinInteractions(new StringBuffer(oligo));
        assertTrue(hairpins.itsDgValueInternal < 0f && hairpins.itsBondValueInternal >= 3);

        String primer = "AGCGGATAACAATTTCACAC";
        BondsDGInfo cross = analysis.computeHeterodimer(new StringBuffer(primer),
                new StringBuffer(SequenceUtils.reverseComplement(primer)));
        // The exact partner pairs with all 20 bases, up to the 3' end.
        assertEquals(20, cross.itsBondValue3End);
        // The 3' duplex energy equals the primer's free energy rounded to one decimal.
        assertEquals(Math.round(analysis.freeEnergy(primer) * 10) / 10f, cross.itsDgValue3End, 0.001);
        // This primer forms no hairpin bonds.
        assertEquals(0, analysis.computeHairpinInteractions(new StringBuffer(primer)).itsBondValueInternal);

        // TTT is the longest run in AAGTTT; ACGT, with no base repeated, gives 0.
        assertEquals(3, analysis.findLongestRepeat(new StringBuffer("AAGTTT")));
        assertEquals(0, analysis.findLongestRepeat(new StringBuffer("ACGT")));
        // The oligo is printed in blocks of ten bases, each followed by a space, after its 1-based
        // position and a tab.
        assertEquals("1\tGACGGATCCG TCAAAGAATT CTTT \n", analysis.formatSequenceBlocks());
    }
}
