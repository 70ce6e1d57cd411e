package com.braderen.oligo.analysis;

import com.braderen.oligo.data.AvoidRegions;
import com.braderen.oligo.data.Oligo;
import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.data.Snp;
import com.braderen.product.utility.SequenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Designs sense and antisense primers along the whole sequence. Every window (start, length) is
 * tested, refused windows are counted under their first reason, and for each position the
 * best-rated window is kept on each strand.
 */
public class PrimerSearch extends PrimerAnalysis {
    // a primer's Tm may lie this many degrees above or below the ideal Tm
    protected static final float TM_RANGE = 5.0F;

    /**
     * The search itself runs only in getPrimerCount.
     */
    public PrimerSearch(String rawSequence, Snp snp, SearchProgressModel progress, OligoParameters parameters,
            ReactionConditions reaction, SelectedSeqInfo selectedSeq, AvoidRegions avoidRegions) {
        super(rawSequence, snp, progress, parameters, reaction, selectedSeq, avoidRegions);
    }

    /**
     * Analyses one oligo on its own (hairpins, self-dimers, cross-dimers, repeats).
     */
    public PrimerSearch(ReactionConditions reaction, String oligo) {
        super(reaction, oligo);
        // The single-oligo scans read bases and baseCount, so both point at the oligo itself here.
        bases = sequence;
        baseCount = bases.length();
    }

    /**
     * Runs the search and returns the number of primers kept on both strands.
     */
    public int getPrimerCount() {
        // Counters and both kept sets are cleared first, so a repeated call reports only its own
        // search.
        resetCounters();
        candidateCount = 0;
        dimerCandidates[0].clear();
        dimerCandidates[1].clear();
        // A null sequence, a minLength of 2 or less, or a sequence shorter than minLength ends the
        // search with a note and a count of 0.
        if (!isValid()) {
            setNote("No search: the sequence has " + sequenceLength + " bases, primers are "
                    + minLength + " to " + maxLength + " bases");
            return 0;
        }
        bases = sequence;
        baseCount = sequenceLength;
        offset = 0;
        leftOffset = 0;
        // the sense scans of scanHairpins cover every centre of the sequence
        extraLength = baseCount - maxLength;
        encodeBases();
        computePrefixSums();
        computeTmValues();
        scanHairpins();
        scanDimers();
        scanRepeats();
        findAmbiguousPositions();
        avoidRegions.clearFailureCount();
        avoidRegions.calculateArrays(baseCount, offset, columnCount, minLength);

        // Each start is tried with every length from minLength up, while the window still ends
        // inside the sequence. The end is inclusive, so start 10 with minLength 18 and column 2
        // ends at 29.
        for (int start = 0; start + minLength <= baseCount; start++) {
            for (int column = 0; column < columnCount && start + minLength + column <= baseCount; column++) {
                int end = start + minLength + column - 1;
                float tm = tmMatrix[start][column];
                float hairpinDg = computeHairpinDg(start, end);
                float dimerDg = computeDimerDg(start, end);
                // Only the first failed test is counted, so reordering these branches changes the
                // report. With offset 0, a window over 10..29 is refused for snpPosition 11 to 30.
                // Free energies below their limits count as too stable. Tm must lie within idealTm
                // ± TM_RANGE, so 55 to 65 for an ideal of 60.
                if (avoidFlags[start][column])
                    ambiguousBaseCount++;
                else if (snpPosition > start + offset && snpPosition <= end + offset + 1)
                    positionCount++;
                else if (runMatrix[start][column] > parameters.getMaxRunLen())
                    runCount++;
                else if (hairpinDg < parameters.getHairpinInternalDG())
                    hairpinCount++;
                else if (dimerDg < parameters.getSelfDimerInternalDG())
                    dimerCount++;
                else if (tm > idealTm + TM_RANGE)
                    highTmCount++;
                else if (tm < idealTm - TM_RANGE)
                    lowTmCount++;
                else if (avoidRegions.isInAvoidedRegion(start, column))
                    avoidedCount++;
                else {
                    // This counts every passing window, even when keepBest keeps neither oligo.
                    candidateCount++;
                    // Lower is better. A Tm equal to idealTm adds 0 and a Tm at either limit adds
                    // 1.
                    float demerit = runMatrix[start][column] * runScale + hairpinDg * hairpinScale
                            + dimerDg * selfDimerScale + Math.abs(tm - idealTm) / TM_RANGE;
                    // One demerit rates both strands, and each strand keeps its own best per
                    // position.
                    keepBest(dimerCandidates[0], senseOligo(start, column), demerit);
                    keepBest(dimerCandidates[1], antisenseOligo(start, column), demerit);
                }
            }
            // Progress moves one step per start, but the loop stops minLength - 1 starts short of
            // baseCount, so the bar is set to its maximum afterwards.
            progress.setValue(start + 1);
        }
        progress.setValue(progress.getMaximum());
        setNote(buildReport() + avoidRegions.getErrMsg());
        return dimerCandidates[0].size() + dimerCandidates[1].size();
    }

    /**
     * The windows that passed every test in the last search.
     */
    public int getStemCount() {
        return candidateCount;
    }

    /**
     * The window's lowest hairpin free energy, from the stems of scanDimers that close a loop.
     */
    protected float computeHairpinDg(int startPos, int endPos) {
        // The column is the length minus minLength: window 10..29 with minLength 18 reads column
        // 2.
        return dimerDgMatrix[startPos][endPos - startPos + 1 - minLength];
    }

    /**
     * The window's lowest self-dimer free energy, from the self-complementary runs of scanDimers.
     */
    protected float computeDimerDg(int startPos, int endPos) {
        return dimerRunMatrix[startPos][endPos - startPos + 1 - minLength];
    }

    protected void computeTmValues() {
        // Cells past the sequence end stay 0 and are never read, since the search loop bounds
        // windows the same way.
        tmMatrix = new float[baseCount][columnCount];
        for (int start = 0; start < baseCount; start++)
            for (int column = 0; column < columnCount && start + minLength + column <= baseCount; column++)
                tmMatrix[start][column] = computeTmBetween(start, start + minLength + column - 1);
    }

    /**
     * The primers kept: element 0 holds the sense primers and element 1 the antisense ones, each
     * list in order of position.
     */
    public List getOligoList() {
        List strands = new ArrayList();
        // The sets are copied, so changing the returned lists leaves the kept primers unchanged.
        strands.add(new ArrayList(dimerCandidates[0]));
        strands.add(new ArrayList(dimerCandidates[1]));
        return strands;
    }

    /**
     * The reverse complement: the antisense strand read 5' to 3'.
     */
    protected String formatSequence(String s) {
        return SequenceUtils.reverseComplement(s);
    }

    protected boolean isValid() {
        return sequence != null && minLength > 2 && sequenceLength >= minLength;
    }

    /**
     * The sense primer of a window; its 3' end is the window's end, so its 3'-end structures come
     * from the sense scan of scanHairpins.
     */
    private Oligo senseOligo(int start, int column) {
        Oligo oligo = new Oligo();
        fillOligo(start, column, oligo);
        oligo.setHPDgIntr(dgMatrix[start][column]);
        oligo.setHPBondIntr(hairpinBondMatrix[start][column]);
        oligo.setHPDg3End(hairpinEndMatrix[start][column]);
        oligo.setHPBond3End(hairpinEndBondMatrix[start][column]);
        oligo.setDimerDgIntr(selfDimerDgMatrix[start][column]);
        oligo.setDimerBondIntr(selfDimerBondMatrix[start][column]);
        oligo.setDimerDg3End(selfDimerEndMatrix[start][column]);
        oligo.setDimerBond3End(selfDimerEndBondMatrix[start][column]);
        return oligo;
    }

    /**
     * The antisense primer of a window; its 3' end is the window's start, so its 3'-end structures
     * come from the antisense scan of scanHairpins.
     */
    private Oligo antisenseOligo(int start, int column) {
        Oligo oligo = new Oligo();
        fillOligoRange(start, column, oligo);
        // leftOffset is 0 after getPrimerCount, so in a search the row equals start.
        int row = start - leftOffset;
        oligo.setHPDgIntr(hairpinBestMatrix[row][column]);
        oligo.setHPBondIntr(hairpinBondBestMatrix[row][column]);
        oligo.setHPDg3End(hairpinEndDgMatrix[row][column]);
        oligo.setHPBond3End(hairpinEndBondBestMatrix[row][column]);
        oligo.setDimerDgIntr(selfDimerBestMatrix[row][column]);
        oligo.setDimerBondIntr(selfDimerBondBestMatrix[row][column]);
        oligo.setDimerDg3End(selfDimerEndDgMatrix[row][column]);
        oligo.setDimerBond3End(selfDimerEndBondBestMatrix[row][column]);
        return oligo;
    }

    /**
     * Rates the oligo from its demerit and keeps it unless a better-rated one holds its position.
     */
    private void keepBest(TreeSet strand, Oligo oligo, float demerit) {
        oligo.setDemerit(demerit);
        // Demerit 0 rates 100.0, 1 rates 75.0 and 4 rates 0. The rating keeps one decimal, so 0.5
        // gives 87.5.
        oligo.setRating(Math.round(1000F * (1F - demerit / 4F)) / 10F);
        // ceiling finds the kept oligo that the set orders equal to this one, if there is one.
        Oligo kept = (Oligo) strand.ceiling(oligo);
        if (kept != null && kept.compareTo(oligo) == 0) {
            // On an equal rating the earlier oligo stays.
            if (kept.getRating() >= oligo.getRating())
                return;
            // The old oligo must go first, because TreeSet.add does not replace an element that
            // compares equal.
            strand.remove(kept);
        }
        strand.add(oligo);
    }
}
