/*
 * Holds the shared state and the per-position tables that an oligo search works from, along with
 * the routines that fill them from a base sequence. A constructor stores the uppercased sequence,
 * the SNP and the parameters, and applyParameters derives the length range and the scoring factors
 * from them. The bases and baseCount fields must be set before buildBaseCodes runs, and
 * computeCumulative must follow it before any energy call, because computeDg and dgBetween read
 * its running sums. findDimers, findHairpins, findRuns and findAmbiguous then fill tables indexed
 * by oligo start and by length index (length minus minOligoLength), which fillOligo and
 * fillOligoFromPos read back. The string-based evaluate methods work only on the strings passed to
 * them: they draw bond diagrams and keep the lowest internal and 3'-end free energies in a
 * BondsDGInfo, while eight abstract methods are left for subclasses.
 */
package com.braderen.oligo.analysis;

import com.braderen.oligo.data.AvoidRegions;
import com.braderen.oligo.data.BondsDGInfo;
import com.braderen.oligo.data.DefaultAvoidRegions;
import com.braderen.oligo.data.Dimer;
import com.braderen.oligo.data.Oligo;
import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.oligo.data.SecStructure;
import com.braderen.product.data.GeneralBundle;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.data.Snp;
import com.braderen.product.utility.SequenceUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Shared state and sequence analysis for the oligo design search, built upon OligoThermoCalculator.
 */
public abstract class OligoPrimerSearch extends OligoThermoCalculator {

    /**
     * The constructors that take an AvoidRegions argument replace this default after
     * applyParameters, even when the argument is null; only the two-argument constructor keeps it.
     */
    protected AvoidRegions avoidRegions = new DefaultAvoidRegions();
    /**
     * These four thresholds are fixed by applyParameters at 3, 2, 3 and 2 in field order, so they
     * stay 0 after the two-argument constructor, which never calls it.
     */
    protected int minHairpinStem;
    protected int minStemLength;
    protected int minDimerCount;
    protected int minRepeatCount;
    protected final int KIND_INTERNAL = 0;
    protected final int KIND_END = 1;
    protected final int STATE_OPEN = 0;
    protected final int STATE_CLOSED = 1;
    protected final int BOUND_NONE = 0;
    protected final int BOUND_ONE = 1;
    protected final int BOUND_TWO = 2;
    protected final int BOUND_FOUR = 4;
    protected final float MAX_GC_PERCENT = 99.9F;
    protected final float MIN_SCORE = 4.0F;
    protected int gapLimit = 2;
    protected String sequenceLabel = "";
    protected int primerCount;
    protected int bestPosition;
    protected int pendingCount = 0;
    protected int padding = 0;
    protected int extraLength = 0;
    protected int scanStart = 0;
    protected int candidateIndex;
    protected int currentIndex;
    protected int lastIndex;
    protected int offset;
    protected int lengthCount;
    /**
     * Until a constructor reads a location from an Snp, this holds Integer.MAX_VALUE, which is
     * larger than any base index.
     */
    protected int snpLocation = Integer.MAX_VALUE;
    protected int ambiguousCount;
    protected String sequence;
    protected int sequenceLength;
    protected String bases;
    protected int baseCount;
    protected int startOffset;
    protected int variant = 0;
    protected int flags = 0;
    protected int dimerLimit;
    protected int minOligoLength = 0;
    protected int maxOligoLength = 0;
    protected int spacing;
    protected int status = 0;
    protected int totalViolations = 0;
    protected float idealTm = 0.0F;
    protected int highTaCount;
    protected int lowTaCount;
    protected int positionViolations;
    protected int runViolations;
    protected int ambiguousViolations;
    protected int hairpinViolations;
    protected int dimerViolations;
    protected int highTmViolations;
    protected int lowTmViolations;
    protected int scratchCount;
    protected int avoidedViolations;
    protected float lowestDg = 0.0F;
    protected float bestDg = 0.0F;
    protected float runFactor = 0.0F;
    protected float hairpinFactor = 0.0F;
    protected float scoreSum = 0.0F;
    protected float dimerFactor = 0.0F;
    protected float weightA = 0.0F;
    protected float weightB = 0.0F;
    protected float weightC = 0.0F;
    protected float weightD = 0.0F;
    protected float tmSlope;
    protected float tmOffset;
    protected float taFactor;
    protected float gcFactor;
    protected SelectedSeqInfo seqInfo = null;
    protected SearchProgressModel progressModel;
    /**
     * setResultText replaces the whole buffer and sets status to 1; getResultText returns its
     * current text.
     */
    private StringBuffer resultText = new StringBuffer();
    protected float[][] tmTable;
    protected float[][] bondEnergies;
    protected float[][] secondaryEnergies;
    protected float[][] dimerEnergies;
    protected float[][] loopEnergies;
    /**
     * findHairpins sizes these four arrays at baseCount rows by lengthCount columns, indexed by
     * oligo start and length index. A cell stays 0, with a count of 0, until some stem gives a
     * negative free energy, because updateBestInternal only stores values strictly lower than the
     * current one.
     */
    protected float[][] internalBestDg;
    protected float[][] dimerBestDg;
    protected int[][] internalBondCount;
    protected int[][] dimerBondCount;
    /**
     * Forward tables have one row per start from 0 to maxOligoLength + extraLength and are filled
     * by the second pass of findDimers. The hairpin and dimer tables below them have baseCount -
     * padding + 1 rows, indexed by start - padding, and are filled by its first pass. Each End
     * table keeps stems near an oligo end, and its sibling keeps the others; byte arrays hold bond
     * counts and float arrays the lowest free energy.
     */
    protected float[][] forwardDg;
    protected float[][] hairpinDg;
    protected float[][] forwardEndDg;
    protected float[][] hairpinEndDg;
    protected float[][] forwardDimerDg;
    protected float[][] dimerDg;
    protected float[][] forwardDimerEndDg;
    protected float[][] dimerEndDg;
    protected byte[][] forwardBonds;
    protected byte[][] hairpinBonds;
    protected byte[][] forwardEndBonds;
    protected byte[][] hairpinEndBonds;
    protected byte[][] forwardDimerBonds;
    protected byte[][] dimerBonds;
    protected byte[][] forwardDimerEndBonds;
    protected byte[][] dimerEndBonds;
    /**
     * buildBaseCodes fills this with 1 to 5 for A, C, G, T and N and with 0 for any other
     * character. These codes index complementPairs and the rows and columns of enthalpyTable and
     * entropyTable.
     */
    protected int[] baseCodes;
    protected int[] ambiguousPositions;
    protected boolean[][] ambiguousMask;
    /**
     * runLengths[start][lengthIndex] is the longest repeat, counted in repeat units, that findRuns
     * places inside that oligo. It is 0 where no run reaches minRepeatCount units.
     */
    protected int[][] runLengths;
    /**
     * Entry p holds the nearest-neighbour sum for all adjacent pairs from (0,1) to (p-1,p), so the
     * difference between two entries gives the sum over any stretch in constant time.
     */
    protected float[] cumulativeEnthalpy;
    protected float[] cumulativeEntropy;
    protected float[][] scratchMatrix;
    /**
     * gcRunForward[p] counts consecutive C or G bases ending at p, and gcRunBackward[p] counts
     * those starting at p; both stop at 3.
     */
    protected byte[] gcRunForward;
    protected byte[] gcRunBackward;
    /**
     * applyParameters puts two fresh empty sets here, and the two-argument constructor leaves both
     * slots null.
     */
    protected TreeSet[] sortedResults = new TreeSet[2];
    // indexed by base code: 0 other, 1 A, 2 C, 3 G, 4 T, 5 N
    protected final boolean[][] complementPairs = {
        // other  A     C      G      T      N
        // other
        {false, false, false, false, false, false},
        // A
        {false, false, false, false, true, false},
        // C
        {false, false, false, true, false, false},
        // G
        {false, false, true, false, false, false},
        // T
        {false, true, false, false, false, false},
        // N
        {false, false, false, false, false, false}
    };

    protected final float[] tmByLength = {
        0.0F, 0.0F, 0.0F, 5.2F, 4.5F, 4.4F, 4.3F, 4.1F, 4.1F, 4.2F, 4.3F, 4.5F, 4.9F, 5.2F, 5.6F, 5.8F, 6.1F, 6.4F, 6.7F, 6.9F, 7.1F, 7.3F, 7.5F, 7.7F, 7.9F, 8.1F, 8.3F, 8.4F, 8.6F, 8.8F,
        8.9F, 9.1F, 9.2F, 9.3F, 9.4F, 9.5F, 9.7F, 9.8F, 9.9F, 10.0F, 10.1F, 10.2F, 10.3F, 10.4F, 10.5F, 10.6F, 10.6F, 10.7F, 10.8F, 10.9F, 11.0F, 11.0F, 11.1F, 11.1F, 11.2F, 11.2F, 11.3F, 11.3F,
        11.3F, 11.4F, 11.4F, 11.5F, 11.5F, 11.5F, 11.6F, 11.6F, 11.7F, 11.7F, 11.7F, 11.8F, 11.8F, 11.9F, 11.9F, 11.9F, 11.9F, 11.9F, 12.0F, 12.0F, 12.0F, 12.0F, 12.0F, 12.1F, 12.1F, 12.1F, 12.1F,
        12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.3F
    };
    /**
     * Only the constructors and setParameters assign this; applyParameters copies values out of it
     * once.
     */
    private OligoParameters parameters;
    protected Snp snp = new Snp();

    /**
     * Uppercases srcSeq, runs the onInit hook, normalises the sequence through SequenceUtils and
     * records its length. The snp argument is kept only when seqInfo reports the status
     * "Selected". Inside this constructor the parameter snp shadows the field, so selectedSnp =
     * snp takes the argument. applyParameters dereferences progressModel and seqInfo outside the
     * try block, so both must be non-null or the constructor throws.
     */
    public OligoPrimerSearch(String srcSeq, Snp snp, SearchProgressModel progress, OligoParameters parameters, ReactionConditions conditions, SelectedSeqInfo seqInfo, AvoidRegions avoidRegions) {
        super(conditions);

        this.progressModel = progress;
        this.parameters = parameters;
        this.seqInfo = seqInfo;

        try {
            sequence = srcSeq.toUpperCase();
            // onInit runs after uppercasing but before normalisation, so an override sees the
            // uppercased text that has not yet been normalised, and sequenceLength is still 0 at
            // that point.
            onInit();

            String cleaned = SequenceUtils.normalize(sequence);
            sequence = cleaned;
            sequenceLength = cleaned.length();
            // Without the "Selected" status an empty Snp is used, and snpLocation is taken from
            // it.
            Snp selectedSnp = new Snp();
            if (this.seqInfo.getSnpStatus().equals("Selected")) {
                selectedSnp = snp;
            }

            this.snp = selectedSnp;
            this.snpLocation = this.snp.getSNPLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try block, so the length range and factors are set even when
        // sequence handling failed. avoidRegions is assigned only after it.
        applyParameters();
        this.avoidRegions = avoidRegions;
    }

    /**
     * Same steps as the first constructor, except that variant is stored before onInit, so an
     * override can already read it.
     */
    public OligoPrimerSearch(String srcSeq, Snp snp, SearchProgressModel progress, OligoParameters parameters, ReactionConditions conditions, SelectedSeqInfo seqInfo, AvoidRegions avoidRegions, int variant) {
        super(conditions);

        this.progressModel = progress;
        this.parameters = parameters;
        this.seqInfo = seqInfo;
        this.variant = variant;

        try {
            sequence = srcSeq.toUpperCase();
            onInit();
            String cleaned = SequenceUtils.normalize(sequence);
            sequence = cleaned;
            sequenceLength = cleaned.length();
            Snp selectedSnp = new Snp();
            if (this.seqInfo.getSnpStatus().equals("Selected")) {
                selectedSnp = snp;
            }

            this.snp = selectedSnp;
            this.snpLocation = this.snp.getSNPLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        applyParameters();
        this.avoidRegions = avoidRegions;
    }

    /**
     * This form runs neither onInit nor normalisation, so sequenceLength is the length of the
     * uppercased input as given. It takes no SNP and always uses an empty one.
     */
    public OligoPrimerSearch(SearchProgressModel progress, OligoParameters parameters, ReactionConditions conditions, SelectedSeqInfo seqInfo, String srcSeq, AvoidRegions avoidRegions) {
        super(conditions);

        this.progressModel = progress;
        this.parameters = parameters;
        this.seqInfo = seqInfo;
        this.sequence = srcSeq.toUpperCase();
        sequenceLength = this.sequence.length();
        Snp emptySnp = new Snp();
        this.snp = emptySnp;

        this.snpLocation = this.snp.getSNPLocation();
        applyParameters();
        this.avoidRegions = avoidRegions;
    }

    /**
     * Only the sequence is set. progressModel, parameters and seqInfo stay null and
     * applyParameters never runs, so lengthCount and both length limits stay 0, sortedResults
     * holds two nulls, and minHairpinStem and the other thresholds are 0.
     */
    public OligoPrimerSearch(ReactionConditions conditions, String srcSeq) {
        super(conditions);

        this.sequence = srcSeq.toUpperCase();
    }

    /**
     * Copies the length range, the ideal Tm and the scoring factors into fields. It is private and
     * only the constructors call it, so a later setParameters call leaves all of these fields as
     * they were.
     */
    private void applyParameters() {
        // The accession is pushed to the progress model first, so a null progressModel or seqInfo
        // fails here before any field is set.
        this.progressModel.setAccession(this.seqInfo.getAccNo());
        // these thresholds do not depend on the parameters
        minHairpinStem = 3;

        minRepeatCount = 2;

        minStemLength = 2;

        this.minDimerCount = 3;

        // For example, a minimum of 25 and a maximum of 18 are stored as 18 and 25.
        this.minOligoLength = this.parameters.getMinLength();
        this.maxOligoLength = this.parameters.getMaxLength();
        // Swapped lengths are put back in order so lengthCount = 1 + max - min is never zero or
        // negative.
        if (this.minOligoLength > this.maxOligoLength) {
            int previousMin = this.minOligoLength;

            this.minOligoLength = this.maxOligoLength;
            this.maxOligoLength = previousMin;
        }

        // For lengths 18 to 25 lengthCount is 8, the width of every per-start table.
        this.lengthCount = 1 + this.maxOligoLength - this.minOligoLength;
        // status returns to 0 here; only setResultText raises it to 1.
        this.status = 0;
        this.idealTm = this.parameters.getIdealTm();
        // Each factor is 0.999 divided by a limit; for example, a maximum run of 4 gives 0.24975.
        // The division is done in float, so a zero limit yields an infinite factor instead of
        // throwing.
        this.runFactor = 0.999F / this.parameters.getMaxRunLen();
        this.hairpinFactor = 0.999F / this.parameters.getHairpinInternalDG();
        this.dimerFactor = 0.999F / this.parameters.getSelfDimerInternalDG();
        // Fresh empty sets are created on every call, so earlier results are dropped.
        this.sortedResults[0] = new TreeSet();
        this.sortedResults[1] = new TreeSet();
    }

    /**
     * Empty hook that only the first two constructors call, before the sequence is normalised.
     */
    protected void onInit() {
    }

    public void setResultText(String text) {
        this.resultText = new StringBuffer(text);
        this.status = 1;
    }

    public String getResultText() {
        return this.resultText.toString();
    }

    /**
     * Needs bases to hold at least baseCount characters. For example, "ACGTNX" becomes 1, 2, 3, 4,
     * 5, 0, because indexOf returns -1 for any character outside the alphabet.
     */
    protected void buildBaseCodes() {
        this.baseCodes = new int[this.baseCount];
        String alphabet = "ACGTN";

        for (int position = 0; position < this.baseCount; ++position) {
            this.baseCodes[position] = 1 + alphabet.indexOf(this.bases.charAt(position));
        }
    }

    /**
     * Decodes baseCodes from startIndex to endIndex, both ends included; codes 3, 1, 4 give "GAT".
     * A code of 0 would make charAt(-1) throw, so only positions holding A, C, G, T or N decode.
     */
    protected String getSubsequence(int startIndex, int endIndex) {
        String alphabet = "ACGTN";
        StringBuffer subSequenceBuffer = new StringBuffer();
        for (int currentIndex = startIndex; currentIndex <= endIndex; ++currentIndex) {
            subSequenceBuffer.append(alphabet.charAt(baseCodes[currentIndex] - 1));
        }
        return subSequenceBuffer.toString();
    }

    /**
     * Finds complementary stems in two passes. Each pass treats every position row as the turn of
     * a fold and walks outward, pairing base row+1+branch+step with base row-step. Branch 0 places
     * the turn between row and row+1, while branch 1 leaves base row+1 unpaired in the middle.
     * Each finished run goes to updateBestDimer in the first pass and to updateBestForward in the
     * second. computeCumulative must already have run, because the updates call computeDg.
     */
    protected void findDimers() {
        // Forward rows cover starts 0 to maxOligoLength + extraLength. The other tables need one
        // row per start from padding up to baseCount, because their rows are offset by padding.
        int rowCount = maxOligoLength + extraLength + 1;
        int hairpinRowCount = baseCount - padding + 1;
        forwardDg = new float[rowCount][lengthCount];
        forwardEndDg = new float[rowCount][lengthCount];
        forwardDimerDg = new float[rowCount][lengthCount];
        forwardDimerEndDg = new float[rowCount][lengthCount];
        forwardBonds = new byte[rowCount][lengthCount];
        forwardEndBonds = new byte[rowCount][lengthCount];
        forwardDimerBonds = new byte[rowCount][lengthCount];
        forwardDimerEndBonds = new byte[rowCount][lengthCount];
        hairpinDg = new float[hairpinRowCount][lengthCount];
        hairpinEndDg = new float[hairpinRowCount][lengthCount];
        dimerDg = new float[hairpinRowCount][lengthCount];
        dimerEndDg = new float[hairpinRowCount][lengthCount];
        hairpinBonds = new byte[hairpinRowCount][lengthCount];
        hairpinEndBonds = new byte[hairpinRowCount][lengthCount];
        dimerBonds = new byte[hairpinRowCount][lengthCount];
        dimerEndBonds = new byte[hairpinRowCount][lengthCount];
        int row;
        int branch;
        int seedCount;

        // Starting at baseCount - 3 lets branch 1 reach base row+2 = baseCount-1 at step 0 without
        // leaving the array.
        for (row = baseCount - 3; row >= padding; --row) {
            for (branch = 0; branch < 2; ++branch) {
                seedCount = 0;
                int pairCount = 0;
                // maxSteps keeps rightBase at or below baseCount-1 and leftBase at or above 1 for
                // every step up to maxSteps.
                int maxSteps = Math.min(baseCount - 1 - (branch + row + 1), row - 1);
                boolean matched = false;
                // For example, a maxOligoLength of 25 limits the search to 13 steps unless
                // maxSteps is smaller.
                int limit = Math.min(1 + maxOligoLength / 2, maxSteps);
                boolean firstMatch = false;
                // Every step up to limit is checked. Past limit the scan continues only while the
                // previous step matched, so a stem already under way is followed outward until it
                // breaks or maxSteps is reached.
                for (int step = 0; step <= limit || matched && step < maxSteps; ++step) {
                    int rightBase = branch + row + 1 + step;
                    int leftBase = row - step;
                    // Only A with T and C with G pair here, so N and unknown characters end a run.
                    matched = complementPairs[baseCodes[rightBase]][baseCodes[leftBase]];
                    if (matched) {
                        // The first pair next to the turn is not counted in seedCount (step 0 on
                        // the even branch, steps 0 and 1 on the odd branch), so seedCount counts
                        // only stem pairs clear of the loop.
                        if (step > 1 - branch) {
                            ++seedCount;
                        }
                        if (step == 0 && branch == 0) {
                            firstMatch = true;
                        }
                        // Once a stem has matched from step 0 on the even branch, each pair counts
                        // double in pairCount until the next mismatch resets firstMatch.
                        if (firstMatch) {
                            pairCount += 2;
                        } else {
                            ++pairCount;
                        }
                        // A run still matching at limit is recorded at that point. If it carries
                        // on and later breaks, it is recorded again with its longer length, and
                        // the update keeps whichever free energy is lower.
                        if (step == limit) {
                            if (seedCount >= minHairpinStem) {
                                updateBestDimer(2, rightBase, leftBase, seedCount);
                            }
                            if (pairCount >= minDimerCount) {
                                updateBestDimer(firstMatch ? 1 : 0, rightBase, leftBase, pairCount);
                            }
                        }
                    } else {
                        // On a mismatch, the run's outermost pair is the previous step's pair, at
                        // rightBase - 1 and leftBase + 1, so those are passed as its ends.
                        if (seedCount >= minHairpinStem) {
                            updateBestDimer(2, rightBase - 1, leftBase + 1, seedCount);
                        }

                        seedCount = 0;
                        if (pairCount >= minDimerCount) {
                            updateBestDimer(firstMatch ? 1 : 0, rightBase - 1, leftBase + 1, pairCount);
                        }
                        pairCount = 0;
                        // Clearing firstMatch makes later runs on this branch count one per pair
                        // and be recorded as kind 0.
                        firstMatch = false;
                    }
                }
            }
        }

        // The second pass covers only rows up to maxOligoLength + extraLength, the span the
        // forward tables can hold. Its maxSteps bound of row instead of row - 1 lets leftBase
        // reach 0.
        for (row = maxOligoLength + extraLength; row >= 2; --row) {
            for (branch = 0; branch < 2; ++branch) {
                seedCount = 0;
                int pairCount = 0;
                int maxSteps = Math.min(baseCount - 1 - (branch + row + 1), row);
                boolean matched = false;
                int limit = Math.min(1 + maxOligoLength / 2, maxSteps);
                boolean firstMatch = false;
                for (int step = 0; step <= limit || matched && step < maxSteps; ++step) {
                    int rightBase = branch + row + 1 + step;
                    int leftBase = row - step;
                    matched = complementPairs[baseCodes[rightBase]][baseCodes[leftBase]];
                    if (matched) {
                        // With branch 0 the test is step > 1, so steps 0 and 1 are skipped; with
                        // branch 1 it is step > 0, so only step 0 is skipped. Every pair counted
                        // in seedCount therefore closes a loop of at least three bases: step 1 on
                        // branch 1 leaves bases row to row+2 inside, and step 2 on branch 0 leaves
                        // four.
                        if (step > 1 - branch) {
                            ++seedCount;
                        }
                        if (step == 0 && branch == 0) {
                            firstMatch = true;
                        }
                        if (firstMatch) {
                            pairCount += 2;
                        } else {
                            ++pairCount;
                        }
                        if (step == limit) {
                            if (seedCount >= minHairpinStem) {
                                updateBestForward(2, rightBase, leftBase, seedCount);
                            }
                            if (pairCount >= minDimerCount) {
                                updateBestForward(firstMatch ? 1 : 0, rightBase, leftBase, pairCount);
                            }
                        }
                    } else {
                        if (seedCount >= minHairpinStem) {
                            updateBestForward(2, rightBase - 1, leftBase + 1, seedCount);
                        }

                        seedCount = 0;
                        if (pairCount >= minDimerCount) {
                            updateBestForward(firstMatch ? 1 : 0, rightBase - 1, leftBase + 1, pairCount);
                        }
                        pairCount = 0;
                        firstMatch = false;
                    }
                }
            }
        }

    }

    /**
     * Runs the same outward scan as findDimers, over rows baseCount-3 down to 2, and sends each
     * run to updateBestInternal. Its tables get baseCount rows with no padding offset. All four
     * arrays are allocated afresh, so results from an earlier call are discarded.
     */
    protected void findHairpins() {
        internalBondCount = new int[baseCount][lengthCount];
        dimerBondCount = new int[baseCount][lengthCount];
        internalBestDg = new float[baseCount][lengthCount];
        dimerBestDg = new float[baseCount][lengthCount];

        for (int row = baseCount - 3; row >= 2; --row) {
            for (int branch = 0; branch < 2; ++branch) {
                int seedCount = 0;
                int pairCount = 0;
                int maxSteps = Math.min(baseCount - 1 - (branch + row + 1), row);
                boolean matched = false;
                int limit = Math.min(1 + maxOligoLength / 2, maxSteps);
                boolean firstMatch = false;
                for (int step = 0; step <= limit || matched && step < maxSteps; ++step) {
                    int rightBase = branch + row + 1 + step;
                    int leftBase = row - step;
                    matched = complementPairs[baseCodes[rightBase]][baseCodes[leftBase]];
                    if (matched) {
                        if (step > 1 - branch) {
                            ++seedCount;
                        }
                        if (step == 0 && branch == 0) {
                            firstMatch = true;
                        }
                        if (firstMatch) {
                            pairCount += 2;
                        } else {
                            ++pairCount;
                        }
                        if (step == limit) {
                            if (seedCount >= minHairpinStem) {
                                updateBestInternal(2, rightBase, leftBase, seedCount);
                            }
                            if (pairCount >= minDimerCount) {
                                updateBestInternal(firstMatch ? 1 : 0, rightBase, leftBase, pairCount);
                            }
                        }
                    } else {
                        if (seedCount >= minHairpinStem) {
                            updateBestInternal(2, rightBase - 1, leftBase + 1, seedCount);
                        }

                        seedCount = 0;
                        if (pairCount >= minDimerCount) {
                            updateBestInternal(firstMatch ? 1 : 0, rightBase - 1, leftBase + 1, pairCount);
                        }
                        pairCount = 0;
                        firstMatch = false;
                    }
                }
            }
        }

    }

    protected void updateBestDimer(int kind, int rightEnd, int leftEnd, int stemLength) {
        // rightStart and leftStart are the run's innermost bases, next to the loop, and rightEnd
        // and leftEnd are its outermost ones. A left base at leftEnd + k pairs with rightEnd - k.
        int rightStart = rightEnd - (stemLength - 1);
        int leftStart = leftEnd + (stemLength - 1);
        int minLength;
        switch (kind) {
            case 0:
            case 1:
                minLength = minDimerCount;
                break;
            case 2:
                minLength = minHairpinStem;
                break;
            default:
                minLength = 3;
        }

        for (int lengthIndex = 0; lengthIndex < lengthCount; ++lengthIndex) {
            int oligoLength = minOligoLength + lengthIndex;
            // Because start stays between these two bounds, each oligo considered holds at least
            // minLength bases of the right arm, counting from rightStart, and at least minLength
            // bases of the left arm, ending at leftStart. firstStart never drops below padding, so
            // start - padding is a valid row.
            int firstStart = Math.max(padding, rightStart + minLength - oligoLength);
            int lastStart = leftStart - (minLength - 1);

            for (int start = firstStart; start <= lastStart; ++start) {
                int end = start + oligoLength - 1;
                // A left base pairs inside the oligo only if its partner rightEnd - (p - leftEnd)
                // is at or below end, which gives p >= leftEnd + (rightEnd - end). Together with p
                // >= start and p >= leftEnd, this makes pairStart the outermost left base whose
                // pair lies wholly in the oligo.
                int pairStart = Math.max(Math.max(leftEnd, start), leftEnd + (rightEnd - end));
                int pairEnd = Math.min(leftStart, end);
                if (kind == 1) {
                    pairEnd = Math.min(pairEnd, leftStart - (start - leftEnd));
                }

                // Example: a three-pair stem with leftEnd 10, leftStart 12, rightStart 15 and
                // rightEnd 17, checked against an 8-base oligo of kind 2. firstStart is
                // max(padding, 15 + 3 - 8) = 10 when padding is at most 10, and lastStart is 12 -
                // 2 = 10. Start 10 then ends at 17, giving pairStart 10, pairEnd 12 and bonds 3,
                // and dg covers bases 10 to 12.
                int bonds = 1 + pairEnd - pairStart;
                float dg = computeDg(pairStart, pairEnd);
                switch (kind) {
                    case 0:
                    case 1:
                        // leftStart - bonds + 1 is the first bonded left base when the bonds reach
                        // leftStart. A stem starting within four bases of the oligo's first base
                        // goes to the End table. In the example, 10 + 4 > 10, so it lands in
                        // hairpinEndDg.
                        if (start + 4 > leftStart - bonds + 1) {
                            // For the dimer kinds, the trimmed bond count must still reach
                            // minDimerCount. The hairpin kind stores any lower energy without
                            // checking the count again.
                            if (bonds >= minDimerCount && dg < dimerEndDg[start - padding][lengthIndex]) {
                                dimerEndDg[start - padding][lengthIndex] = dg;
                                dimerEndBonds[start - padding][lengthIndex] = (byte) bonds;
                            }
                        } else if (bonds >= minDimerCount && dg < dimerDg[start - padding][lengthIndex]) {
                            dimerDg[start - padding][lengthIndex] = dg;
                            dimerBonds[start - padding][lengthIndex] = (byte) bonds;
                        }
                        break;
                    case 2:
                        if (start + 4 > leftStart - bonds + 1) {
                            if (dg < hairpinEndDg[start - padding][lengthIndex]) {
                                hairpinEndDg[start - padding][lengthIndex] = dg;
                                hairpinEndBonds[start - padding][lengthIndex] = (byte) bonds;
                            }
                        } else if (dg < hairpinDg[start - padding][lengthIndex]) {
                            hairpinDg[start - padding][lengthIndex] = dg;
                            hairpinBonds[start - padding][lengthIndex] = (byte) bonds;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Works like updateBestDimer but fills the forward tables. Rows are indexed by start directly
     * and clamped at 0 rather than padding.
     */
    protected void updateBestForward(int kind, int rightEnd, int leftEnd, int stemLength) {
        int rightStart = rightEnd - (stemLength - 1);
        int leftStart = leftEnd + (stemLength - 1);
        int minLength;
        switch (kind) {
            case 0:
            case 1:
                minLength = minDimerCount;
                break;
            case 2:
                minLength = minHairpinStem;
                break;
            default:
                minLength = 3;
        }

        for (int lengthIndex = 0; lengthIndex < lengthCount; ++lengthIndex) {
            int oligoLength = minOligoLength + lengthIndex;
            int firstStart = Math.max(0, rightStart + minLength - oligoLength);
            int lastStart = leftStart - (minLength - 1);

            for (int start = firstStart; start <= lastStart; ++start) {
                int end = start + oligoLength - 1;
                int pairStart = Math.max(Math.max(leftEnd, start), leftEnd + (rightEnd - end));
                int pairEnd = Math.min(leftStart, end);
                if (kind == 1) {
                    pairEnd = Math.min(pairEnd, leftStart - (start - leftEnd));
                }

                int bonds = 1 + pairEnd - pairStart;
                float dg = computeDg(pairStart, pairEnd);
                switch (kind) {
                    case 0:
                    case 1:
                        // rightStart + bonds - 1 is the outermost bonded right base counted from
                        // the loop. If it lies within four bases of the oligo's last base, the
                        // stem goes to the End table; with the updateBestDimer example, end 17
                        // gives 13 < 17, so it would land in forwardEndDg.
                        if (end - 4 < rightStart + bonds - 1) {
                            if (bonds >= minDimerCount && dg < forwardDimerEndDg[start][lengthIndex]) {
                                forwardDimerEndDg[start][lengthIndex] = dg;
                                forwardDimerEndBonds[start][lengthIndex] = (byte) bonds;
                            }
                        } else if (bonds >= minDimerCount && dg < forwardDimerDg[start][lengthIndex]) {
                            forwardDimerDg[start][lengthIndex] = dg;
                            forwardDimerBonds[start][lengthIndex] = (byte) bonds;
                        }
                        break;
                    case 2:
                        if (end - 4 < rightStart + bonds - 1) {
                            if (dg < forwardEndDg[start][lengthIndex]) {
                                forwardEndDg[start][lengthIndex] = dg;
                                forwardEndBonds[start][lengthIndex] = (byte) bonds;
                            }
                        } else if (dg < forwardDg[start][lengthIndex]) {
                            forwardDg[start][lengthIndex] = dg;
                            forwardBonds[start][lengthIndex] = (byte) bonds;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Same trimming as the other two updates. There is no split between end and internal stems:
     * each start and length keeps one lowest hairpin energy and one lowest dimer energy, with
     * integer bond counts.
     */
    protected void updateBestInternal(int kind, int rightEnd, int leftEnd, int stemLength) {
        int rightStart = rightEnd - (stemLength - 1);
        int leftStart = leftEnd + (stemLength - 1);
        int minLength;
        switch (kind) {
            case 0:
            case 1:
                minLength = minDimerCount;
                break;
            case 2:
                minLength = minHairpinStem;
                break;
            default:
                minLength = 3;
        }

        for (int lengthIndex = 0; lengthIndex < lengthCount; ++lengthIndex) {
            int oligoLength = minOligoLength + lengthIndex;
            int firstStart = Math.max(0, rightStart + minLength - oligoLength);
            int lastStart = leftStart - (minLength - 1);

            for (int start = firstStart; start <= lastStart; ++start) {
                int end = start + oligoLength - 1;
                int pairStart = Math.max(Math.max(leftEnd, start), leftEnd + (rightEnd - end));
                int pairEnd = Math.min(leftStart, end);
                if (kind == 1) {
                    pairEnd = Math.min(pairEnd, leftStart - (start - leftEnd));
                }

                int bonds = 1 + pairEnd - pairStart;
                float dg = computeDg(pairStart, pairEnd);
                switch (kind) {
                    case 0:
                    case 1:
                        if (bonds >= minDimerCount && dg < dimerBestDg[start][lengthIndex]) {
                            dimerBestDg[start][lengthIndex] = dg;
                            dimerBondCount[start][lengthIndex] = bonds;
                        }
                        break;
                    case 2:
                        if (dg < internalBestDg[start][lengthIndex]) {
                            internalBestDg[start][lengthIndex] = dg;
                            internalBondCount[start][lengthIndex] = bonds;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Scans bases for dinucleotide repeats in both reading frames and for single-base runs, and
     * passes every run of at least minRepeatCount units to recordRunLengths. The frame-1 setup
     * reads bases.charAt(2), so at least three bases are needed.
     */
    protected void findRuns() {
        this.runLengths = new int[this.baseCount][this.lengthCount];

        // dinucleotide repeats, starting at both frames
        for (int frame = 0; frame <= 1; ++frame) {
            int runCount = 1;
            int runStart = frame;
            char first = this.bases.charAt(frame);
            char second = this.bases.charAt(frame + 1);

            // The bound baseCount - 1 keeps position + 1 in range, so a final unpaired base is
            // never compared.
            for (int position = frame + 2; position < this.baseCount - 1; position += 2) {
                // Example: "ACACACGT" in frame 0 matches AC at positions 2 and 4 and breaks at 6
                // on GT, so recordRunLengths(0, 3, 2) is called. A homopolymer such as "AAAA" also
                // matches here as the pair AA.
                if (this.bases.charAt(position) == first && this.bases.charAt(position + 1) == second) {
                    ++runCount;
                } else {
                    if (runCount >= this.minRepeatCount) {
                        this.recordRunLengths(runStart, runCount, 2);
                    }

                    runStart = position;
                    runCount = 1;
                    first = this.bases.charAt(position);
                    second = this.bases.charAt(position + 1);
                }
            }

            // Flushes a run that is still open when the scan reaches the end.
            if (runCount >= this.minRepeatCount) {
                this.recordRunLengths(runStart, runCount, 2);
            }
        }

        // single base runs
        int repeatLength = 1;
        int runStart = 0;
        char runBase = this.bases.charAt(0);

        // "AAAA" gives a single-base run of 4 here and two AA units above. runLengths keeps the
        // larger figure, 4.
        for (int position = 1; position < this.baseCount; ++position) {
            if (this.bases.charAt(position) == runBase) {
                ++repeatLength;
            } else {
                if (repeatLength >= this.minRepeatCount) {
                    this.recordRunLengths(runStart, repeatLength, 1);
                }

                runStart = position;
                repeatLength = 1;
                runBase = this.bases.charAt(position);
            }
        }

        if (repeatLength >= this.minRepeatCount) {
            this.recordRunLengths(runStart, repeatLength, 1);
        }
    }

    /**
     * Lists every N position and marks in ambiguousMask every start and length index whose oligo
     * covers one. Both arrays are rebuilt on each call, so positions from an earlier call are
     * dropped.
     */
    protected void findAmbiguous() {
        // This only sets the initial size and the growth step of the Vector; it grows further as
        // needed.
        int capacity = 2 + this.baseCount / 10;
        Vector nPositions = new Vector(capacity, capacity);
        for (int position = 0; position < this.baseCount; ++position) {
            if (this.bases.charAt(position) == 'N') {
                nPositions.add(position);
            }
        }

        this.ambiguousCount = nPositions.size();
        this.ambiguousPositions = new int[this.ambiguousCount];
        this.ambiguousMask = new boolean[this.baseCount][this.lengthCount];

        for (int index = 0; index < this.ambiguousCount; ++index) {
            int nPosition = (Integer) nPositions.get(index);
            this.ambiguousPositions[index] = nPosition;

            // mark every oligo start whose oligo covers this position
            for (int lengthIndex = 0; lengthIndex < this.lengthCount; ++lengthIndex) {
                // Example: an N at 30 with oligo length 18 marks starts 12 to 30, because each of
                // those 18-base windows covers position 30.
                for (int start = Math.max(0, nPosition - (this.minOligoLength + lengthIndex - 1)); start <= nPosition; ++start) {
                    this.ambiguousMask[start][lengthIndex] = true;
                }
            }
        }

    }

    /**
     * Counts the recorded N positions from start to end, both ends included, with a linear scan;
     * it returns 0 when there are none.
     */
    protected int countAmbiguousIn(int start, int end) {
        int total = 0;
        if (this.ambiguousCount > 0) {
            for (int idx = 0; idx < this.ambiguousCount; ++idx) {
                if (this.ambiguousPositions[idx] >= start && this.ambiguousPositions[idx] <= end) {
                    ++total;
                }
            }
        }

        return total;
    }

    /**
     * For each length, it finds the oligo starts that cover at least minRepeatCount units of the
     * run. For each such start it stores how many whole units fall inside the oligo, unless an
     * earlier run already stored more.
     */
    protected void recordRunLengths(int runStart, int runLength, int repeatUnitSize) {
        int runLengthInBases = runLength * repeatUnitSize;
        int repeatSizeInBases = this.minRepeatCount * repeatUnitSize;
        int runEnd = runStart + runLengthInBases - 1;

        for (int lengthIndex = 0; lengthIndex < this.lengthCount; ++lengthIndex) {
            int oligoLength = this.minOligoLength + lengthIndex;
            int firstStart = runStart + repeatSizeInBases - oligoLength;
            int lastStart = runEnd - (repeatSizeInBases - 1);

            // Example: a dinucleotide run at 0 with three units ends at 5 and needs 4 bases. For
            // length 18, starts run from max(0, 4 - 18) = 0 to 5 - 3 = 2, and start 2 keeps 6 - 0
            // - 2 = 4 bases, which is 2 units.
            for (int startPosition = Math.max(0, firstStart); startPosition <= lastStart; ++startPosition) {
                int positionEnd = startPosition + oligoLength - 1;
                // part of the run that lies inside this oligo
                int runsCount = runLengthInBases - Math.max(0, runEnd - positionEnd) - Math.max(0, startPosition - runStart);
                this.runLengths[startPosition][lengthIndex] = Math.max(this.runLengths[startPosition][lengthIndex], runsCount / repeatUnitSize);
            }
        }

    }

    /**
     * Needs baseCodes first. Example: for "ACG", entry 1 is enthalpyTable[1][2] and entry 2 adds
     * enthalpyTable[2][3], so the difference between entries 2 and 0 covers both neighbour pairs.
     */
    protected void computeCumulative() {
        this.cumulativeEnthalpy = new float[this.baseCount];
        this.cumulativeEntropy = new float[this.baseCount];
        this.cumulativeEnthalpy[0] = 0.0F;
        this.cumulativeEntropy[0] = 0.0F;

        for (int position = 1; position < this.baseCount; ++position) {
            this.cumulativeEnthalpy[position] = this.cumulativeEnthalpy[position - 1] + this.enthalpyTable[this.baseCodes[position - 1]][this.baseCodes[position]];
            this.cumulativeEntropy[position] = this.cumulativeEntropy[position - 1] + this.entropyTable[this.baseCodes[position - 1]][this.baseCodes[position]];
        }

    }

    /**
     * Returns 0 unless both inputs are at least 1. Example: a difference of 10 and a content of 50
     * give 3 + 35 - 25 = 13. NaN inputs pass the negated comparisons and produce NaN.
     */
    protected float computeScore(float tmDifference, float gcContent) {
        if (!(gcContent < 1.0F) && !(tmDifference < 1.0F)) {
            return 0.3F * tmDifference + 0.7F * gcContent + -25.0F;
        } else {
            return 0;
        }
    }

    /**
     * Accepts its bounds in either order. It sums the neighbour pairs between them, adds row 0 of
     * each table once for each end base, and adds an entropy term that grows with the span and
     * with logSaltEquiv. Enthalpy is then divided by entropy plus gasTermConc, and 273.15 is
     * subtracted, so the result has the form of a temperature in Celsius rather than an energy.
     */
    protected float dgBetween(int first, int second) {
        if (second < first) {
            int swap = first;
            first = second;
            second = swap;
        }

        float enthalpyDelta = this.cumulativeEnthalpy[second] - this.cumulativeEnthalpy[first];
        float entropyDelta = this.cumulativeEntropy[second] - this.cumulativeEntropy[first];
        enthalpyDelta += this.enthalpyTable[0][this.baseCodes[first]] + this.enthalpyTable[0][this.baseCodes[second]];
        entropyDelta = (float) (entropyDelta + (this.entropyTable[0][this.baseCodes[first]] + this.entropyTable[0][this.baseCodes[second]]) + 3.68E-4 * (second - first) * this.logSaltEquiv);
        return enthalpyDelta / (entropyDelta + this.gasTermConc) - 273.15F;
    }

    /**
     * Uses the same sums as dgBetween but returns enthalpy minus entropy times (temperature +
     * 273.15). It does not reorder its bounds, so callers pass first <= second. All the stem
     * tables and hairpin searches store this value.
     */
    protected float computeDg(int first, int second) {
        float enthalpyDelta = this.cumulativeEnthalpy[second] - this.cumulativeEnthalpy[first];
        float entropyDelta = this.cumulativeEntropy[second] - this.cumulativeEntropy[first];
        enthalpyDelta += this.enthalpyTable[0][this.baseCodes[first]] + this.enthalpyTable[0][this.baseCodes[second]];
        entropyDelta = (float) (entropyDelta + (this.entropyTable[0][this.baseCodes[first]] + this.entropyTable[0][this.baseCodes[second]]) + 3.68E-4 * (second - first) * logSaltEquiv);
        return enthalpyDelta - (entropyDelta * (this.temperature + 273.15F));

    }

    /**
     * Slides the second segment along the first and looks for runs where both hold the same base
     * code, not complementary ones. The lowest energy for runs ending well inside both segments
     * goes to result[0], with its length in bestLength. Runs near an edge go to result[1], with
     * their length in matchCount. Both slots start at 0, so only negative energies are kept.
     */
    protected float[] findHairpin(int start, int length, int otherStart, int otherLength) {
        float[] result = {0.0F, 0.0F};
        this.matchCount = 0;
        this.bestLength = 0;
        int minMatch = 3;
        // Every shift from firstShift to lastShift gives an overlap of at least three bases. The
        // extreme shifts overlap by exactly minMatch when both segments are that long.
        int firstShift = -(otherLength - minMatch);
        int lastShift = length - minMatch;

        for (int shift = firstShift; shift <= lastShift; shift++) {
            int matchEnd = -1;
            int matchStart = -1;
            int otherMatchStart = -1;
            int overlap;
            // Example: with length 10, otherLength 8 and shift -2, the overlap is min(10, 6) = 6,
            // and position start + k is compared with otherStart + k + 2.
            if (shift < 0) {
                overlap = Math.min(length, otherLength + shift);
            } else {
                overlap = Math.min(otherLength, length - shift);
            }

            for (int step = 0; step < overlap; step++) {
                int position;
                int otherPosition;
                if (shift < 0) {
                    position = start + step;
                    otherPosition = otherStart + step - shift;
                } else {
                    position = start + step + shift;
                    otherPosition = otherStart + step;
                }

                // matchStart is set on the first match of a run and matchEnd on each later one. A
                // single isolated match therefore leaves matchEnd at -1 and is never scored.
                if (this.baseCodes[position] == this.baseCodes[otherPosition]) {
                    if (matchStart < 0) {
                        matchStart = position;
                        otherMatchStart = otherPosition;
                    } else {
                        matchEnd = position;
                    }

                    // A run that reaches the last overlapping step has no mismatch to close it, so
                    // it is scored here when its span reaches ReactionConstants.MIN_RUN_SPAN.
                    if (step + 1 == overlap && matchEnd - matchStart >= ReactionConstants.MIN_RUN_SPAN) {
                        float dg = this.computeDg(matchStart, matchEnd);
                        // A run is internal when at least four bases of the first segment follow
                        // matchEnd and at least four bases of the second precede otherMatchStart.
                        // Anything else is scored as an end run.
                        if (matchEnd + 4 < start + length && otherMatchStart - 4 >= otherStart) {
                            if (dg < result[0]) {
                                result[0] = dg;
                                this.bestLength = 1 + matchEnd - matchStart;
                            }
                        } else if (dg < result[1]) {
                            result[1] = dg;
                            this.matchCount = 1 + matchEnd - matchStart;
                        }
                    }
                } else {
                    // A run closed by a mismatch counts only if it spans at least minMatch
                    // positions, meaning matchEnd is at least matchStart + 2.
                    if (matchStart >= 0 && matchEnd >= matchStart + minMatch - 1) {
                        float dg = this.computeDg(matchStart, matchEnd);
                        if (matchEnd + 4 < start + length && otherMatchStart - 4 >= otherStart) {
                            if (dg < result[0]) {
                                result[0] = dg;
                                this.bestLength = 1 + matchEnd - matchStart;
                            }
                        } else if (dg < result[1]) {
                            result[1] = dg;
                            this.matchCount = 1 + matchEnd - matchStart;
                        }
                    }

                    matchEnd = -1;
                    matchStart = -1;
                    otherMatchStart = -1;
                }
            }
        }

        return result;
    }

    /**
     * totalViolations is not cleared here because buildViolationReport reassigns it from these
     * counters.
     */
    protected void resetCounters() {
        this.ambiguousViolations = 0;
        this.runViolations = 0;
        this.positionViolations = 0;
        this.lowTaCount = 0;
        this.highTaCount = 0;
        this.lowTmViolations = 0;
        this.highTmViolations = 0;
        this.dimerViolations = 0;
        this.hairpinViolations = 0;
        this.avoidedViolations = 0;
    }

    /**
     * baseLength is a length index, not a length. Example: start 0, startOffset 100 and index 2
     * with minOligoLength 18 give start position 101 (one-based) and 20 bases. Tm and GC are read
     * from tmTable and gcPercent for the same start and index. On any exception, such as an oligo
     * that runs past bases, the trace is printed and fields already set stay set.
     */
    protected void fillOligo(int start, int baseLength, Oligo oligo) {
        try {
            oligo.setStartPos(start + startOffset + 1);
            oligo.setBases(bases.substring(start, start + minOligoLength + baseLength));
            oligo.setLength(minOligoLength + baseLength);
            oligo.setRunLength(runLengths[start][baseLength]);
            // Values go through format and parse to round them to oneDecimalFormat's precision.
            oligo.setTm(oneDecimalFormat.parse(oneDecimalFormat.format(tmTable[start][baseLength])).floatValue());
            oligo.setGCPer(oneDecimalFormat.parse(oneDecimalFormat.format(gcPercent(start, baseLength))).floatValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void fillOligoFromPos(int start, int length, Oligo oligo) {
        try {
            // Records the one-based position of the oligo's last base on the given strand. With
            // the same numbers this gives 0 + 100 + 2 + 18 = 120, and the bases are stored
            // reverse-complemented.
            oligo.setStartPos(start + startOffset + length + minOligoLength);
            oligo.setLength(minOligoLength + length);
            oligo.setBases(SequenceUtils.reverseComplement(bases.substring(start, start + minOligoLength + length)));
            oligo.setRunLength(runLengths[start][length]);
            oligo.setTm(oneDecimalFormat.parse(oneDecimalFormat.format(tmTable[start][length])).floatValue());
            oligo.setGCPer(oneDecimalFormat.parse(oneDecimalFormat.format(gcPercent(start, length))).floatValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Counts C and G over minOligoLength + length bases from start. For example, 9 such bases in a
     * 20-base oligo give 45.0.
     */
    protected float gcPercent(int start, int length) {
        int gcCount = 0;

        for (int position = start; position < start + minOligoLength + length; ++position) {
            if (this.bases.charAt(position) == 'C' || this.bases.charAt(position) == 'G')
                ++gcCount;
        }

        return 100.0F * gcCount / (minOligoLength + length);
    }

    /**
     * Positions 0 and 1 are set up separately because the general loop looks back two bases.
     * Example: for "ACGG", entries 2 and 3 are 2 (G, C, then A stops the count) and 3. baseCount
     * must be at least 2.
     */
    protected void computeGcRunForward() {
        int maxVal = 3;
        gcRunForward = new byte[baseCount];
        gcRunForward[1] = 0;
        gcRunForward[0] = 0;
        char base = bases.charAt(0);
        if (base == 'C' || base == 'G') gcRunForward[0] = 1;
        char nextBase = bases.charAt(1);
        if (nextBase == 'C' || nextBase == 'G') {
            if (gcRunForward[0] == 1) gcRunForward[1] = 2;
            else gcRunForward[1] = 1;
        }
        for (int position = 2; position < baseCount; position++) {
            gcRunForward[position] = 0;
            for (int back = 0; back < maxVal; back++) {
                char prevBase = bases.charAt(position - back);
                if (prevBase == 'C' || prevBase == 'G') ++gcRunForward[position];
                else break;
            }
        }
    }

    /**
     * Mirrors computeGcRunForward from the other end: the last two positions are set up first, and
     * every earlier position counts C or G going forward, up to 3.
     */
    protected void computeGcRunBackward() {
        int maxVal = 3;
        gcRunBackward = new byte[baseCount];
        gcRunBackward[baseCount - 2] = 0;
        gcRunBackward[baseCount - 1] = 0;
        char base = bases.charAt(baseCount - 1);
        if (base == 'C' || base == 'G') gcRunBackward[baseCount - 1] = 1;
        char nextBase = bases.charAt(baseCount - 2);
        if (nextBase == 'C' || nextBase == 'G') {
            if (gcRunBackward[baseCount - 1] == 1) gcRunBackward[baseCount - 2] = 2;
            else gcRunBackward[baseCount - 2] = 1;
        }
        for (int position = 0; position < baseCount - 2; position++) {
            gcRunBackward[position] = 0;
            for (int ahead = 0; ahead < maxVal; ahead++) {
                char nextBase1 = bases.charAt(position + ahead);
                if (nextBase1 == 'C' || nextBase1 == 'G') ++gcRunBackward[position];
                else break;
            }
        }
    }

    /**
     * Counts C and G in the five bases ending at pos, pos included, so pos must be at least 4 or
     * charAt throws.
     */
    public int countGcBefore(int pos) {
        int windowSize = 5;
        int gcCount = 0;
        for (int i = 0; i < windowSize; i++) {
            char base = bases.charAt(pos - i);
            if (base == 'C' || base == 'G') gcCount++;
        }
        return gcCount;
    }

    /**
     * Counts C and G in the five bases starting at pos, so pos + 4 must still be inside bases.
     */
    public int countGcAfter(int pos) {
        int windowSize = 5;
        int gcCount = 0;
        for (int i = 0; i < windowSize; i++) {
            char base = bases.charAt(pos + i);
            if (base == 'C' || base == 'G') gcCount++;
        }
        return gcCount;
    }

    /**
     * Stores the sum of all ten counters in totalViolations. When it is positive, each non-zero
     * counter is listed in a fixed order, as a two-space-prefixed label followed by the count
     * formatted with integerFormat. When every counter is zero the result is the empty string.
     */
    protected String buildViolationReport() {
        StringBuffer sReport = new StringBuffer();
        totalViolations =
                positionViolations + hairpinViolations + dimerViolations + runViolations + ambiguousViolations + highTmViolations + lowTmViolations + highTaCount + lowTaCount + avoidedViolations;
        if (totalViolations > 0) {
            if (ambiguousViolations > 0) {
                sReport.append("  AmbiguousBase: ");
                sReport.append(integerFormat.format(ambiguousViolations));
            }

            if (positionViolations > 0) {
                sReport.append("  Position: ");
                sReport.append(integerFormat.format(positionViolations));
            }

            if (runViolations > 0) {
                sReport.append("  Runs: ");
                sReport.append(integerFormat.format(runViolations));
            }

            if (hairpinViolations > 0) {
                sReport.append("  Hairpin: ");
                sReport.append(integerFormat.format(hairpinViolations));
            }

            if (dimerViolations > 0) {
                sReport.append("  Dimer: ");
                sReport.append(integerFormat.format(dimerViolations));
            }

            if (highTmViolations > 0) {
                sReport.append("  High Tm: ");
                sReport.append(integerFormat.format(highTmViolations));
            }

            if (lowTmViolations > 0) {
                sReport.append("  Low Tm: ");
                sReport.append(integerFormat.format(lowTmViolations));
            }

            if (highTaCount > 0) {
                sReport.append("  High Ta Estimated: ");
                sReport.append(integerFormat.format(highTaCount));
            }

            if (avoidedViolations > 0) {
                sReport.append("  Primer Falls in the Avoided region: ");
                sReport.append(integerFormat.format(avoidedViolations));
            }

            if (lowTaCount > 0) {
                sReport.append("  Low Ta Estimated: ");
                sReport.append(integerFormat.format(lowTaCount));
            }
        }

        return sReport.toString();
    }

    protected abstract int computeCandidates();

    public abstract int getCandidateCount();

    protected abstract float scoreCandidate(int start, int length);

    protected abstract float computeTm(int start, int length);

    protected abstract void filterCandidates();

    protected abstract List collectResults();

    protected abstract String getComplement(String sequence);

    protected abstract boolean isValid();

    /**
     * These getters return the live arrays, so a caller writing through them changes what later
     * computations read.
     */
    public int[] getBaseCodes() {
        return this.baseCodes;
    }

    public float[] getCumulativeEnthalpy() {
        return this.cumulativeEnthalpy;
    }

    public float[] getCumulativeEntropy() {
        return this.cumulativeEntropy;
    }

    public int[][] getRunLengths() {
        return this.runLengths;
    }

    public int[] getAmbiguousPositions() {
        return this.ambiguousPositions;
    }

    public boolean[][] getAmbiguousMask() {
        return this.ambiguousMask;
    }

    public String getSequence() {
        return this.sequence;
    }

    /**
     * Replaces only sequence. sequenceLength, bases and every table built earlier keep their
     * values.
     */
    public void setSequence(String sequence) {
        this.sequence = sequence.toUpperCase();
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getSnpLocation() {
        return snpLocation;
    }

    /**
     * The cumulative sums are not updated here, so computeCumulative must run again before
     * energies reflect the new code.
     */
    public void setBaseCode(int position, int code) {
        this.baseCodes[position] = code;
    }

    /**
     * Example: 95 bases give a line starting "1\t" with eight 10-base blocks and a line starting
     * "81\t" with blocks of 10 and 5. Each block, the last one included, is followed by a space.
     * The buffer capacity is only an initial size.
     */
    public String formatSequenceBlocks() {
        int length = this.bases.length();
        StringBuffer buffer = new StringBuffer(length + length % 80 + 1);

        // lines of 80 bases in blocks of 10, each line prefixed with its 1-based position
        for (int lineStart = 0; lineStart < length; lineStart += 80) {
            String line = this.bases.substring(lineStart, Math.min(lineStart + 80, length));
            StringBuffer blocks = new StringBuffer(line.length() + 7);

            for (int blockStart = 0; blockStart < line.length(); blockStart += 10) {
                blocks.append(line.substring(blockStart, Math.min(blockStart + 10, line.length())) + ' ');
            }

            buffer.append(lineStart + 1 + "\t" + blocks.toString() + "\n");
        }

        return buffer.toString();
    }

    public Snp getSnp() {
        return this.snp;
    }

    public BondsDGInfo evaluateSelfDimers(StringBuffer sSequence) {
        // Finds the strongest self-dimer bonds, both internal and at the 3' end.
        BondsDGInfo info = new BondsDGInfo();
        StringBuffer sComplementSequence = new StringBuffer(SecStructure.ComplSequence(sSequence).toString());
        StringBuffer sReverseComplementSequence = SecStructure.revSequence(sComplementSequence);
        StringBuffer sReverseSequence = new StringBuffer(SecStructure.revSequence(sSequence).toString());
        int isequence_length = sSequence.length();
        DecimalFormat df = new DecimalFormat("###0.#;-##0.#");

        // Each shift runs two passes. The first applies to shifts 1 to length - 3 and pairs
        // sSequence[pos] with the complement read from its end, offset by shift; for example, with
        // length 20 and shift 2, base 2 faces complement index 19. The second applies to shifts 3
        // to length - 1 and pairs the first shift + 1 bases with the tail of the reverse
        // complement.
        for (int shift = 0; shift < isequence_length; shift++) {
            if (shift <= isequence_length - 3) {
                StringBuffer sBondLine = new StringBuffer(2 * isequence_length + 10);
                int iBondCount = 0;
                if (shift != 0) {
                    Dimer lastDimer = null;
                    // pos runs one step past the last base so that a bond run reaching the end is
                    // closed and scored.
                    for (int pos = shift; pos <= isequence_length; pos++) {
                        if (pos != isequence_length && sSequence.charAt(pos) == sComplementSequence.charAt(isequence_length - pos + shift - 1)) {
                            iBondCount++;
                        } else if (iBondCount < 3 && (iBondCount != 3 || pos < isequence_length - 3) && (iBondCount != 3 || -shift + pos > 5)) {
                            iBondCount = 0;
                        } else {
                            String sPrefix = sSequence.toString().substring(0, pos);
                            // The bonded text is the iBondCount bases just before pos, and its
                            // free energy is rounded to oneDecimalFormat's precision.
                            String sBonded = sPrefix.substring(sPrefix.length() - iBondCount);
                            float dg = freeEnergy(sBonded);
                            try {
                                dg = oneDecimalFormat.parse(oneDecimalFormat.format(dg)).floatValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Within one shift, a later run is drawn and recorded only if its
                            // rounded energy is strictly lower than the last one kept.
                            if (lastDimer != null && dg >= lastDimer.getDg()) {
                                iBondCount = 0;
                            } else {
                                StringBuffer sTopLine = new StringBuffer("5' " + sSequence.toString() + " 3'");
                                String sIndent = "";
                                for (int n = 0; n < shift; n++) {
                                    sIndent = sIndent + " ";
                                }
                                StringBuffer sBottomLine = new StringBuffer(sIndent + "3' " + sReverseSequence.toString() + " 5'");
                                for (int n = 0; n <= Math.max(sTopLine.length(), sBottomLine.length()); n++) {
                                    sBondLine.append(' ');
                                }
                                for (int n = shift; n < isequence_length; n++) {
                                    if (sSequence.charAt(n) == sComplementSequence.charAt(isequence_length - n + shift - 1)) {
                                        sBondLine.setCharAt(n + 3, '\u00a6');
                                    }
                                }
                                int iBottomEndBonds;
                                // Sequence letters contain no '3', so lastIndexOf finds the bottom
                                // strand's 3' marker at column shift. The run counts as touching
                                // the bottom 3' end when its first bonded base lies at index shift
                                // + 3 or lower.
                                if (pos + 3 - iBondCount <= sBottomLine.toString().lastIndexOf("3") + 6) {
                                    iBottomEndBonds = iBondCount;
                                } else {
                                    iBottomEndBonds = 0;
                                }
                                for (int n = 0; n < iBondCount; n++) {
                                    sBondLine.setCharAt(n + pos + 3 - iBondCount, '|');
                                }
                                int iTopEndBonds;
                                // The top line's 3' marker sits at column length + 4 and the last
                                // bar at pos + 2. The test therefore holds when the run's last
                                // bonded base is among the final four bases.
                                if (sBondLine.toString().lastIndexOf("|") >= sTopLine.toString().lastIndexOf("3") - 5) {
                                    iTopEndBonds = iBondCount;
                                } else {
                                    iTopEndBonds = 0;
                                }
                                boolean bAtEnd;
                                if (iTopEndBonds == 0 && iBottomEndBonds == 0) {
                                    bAtEnd = false;
                                    if (info.itsDgValueInternal > dg) {
                                        info.itsDgValueInternal = dg;
                                        info.itsBondValueInternal = iBondCount;
                                    }
                                } else {
                                    bAtEnd = true;
                                    if (info.itsDgValue3End > dg) {
                                        info.itsDgValue3End = dg;
                                        info.itsBondValue3End = iBondCount;
                                    }
                                }
                                lastDimer = new Dimer(sTopLine.toString(), sBottomLine.toString(), sBondLine.toString(), dg, bAtEnd, sBonded);
                                iBondCount = 0;
                            }
                        }
                    }
                }
            }
            int iCount = 0;
            // iIndent shifts the top strand right. Example: length 20 and shift 5 give iIndent 14,
            // so bases 0 to 5 face reverse-complement positions 14 to 19.
            if (shift > 2 && shift <= isequence_length - 1) {
                StringBuffer sBondLine = new StringBuffer(2 * isequence_length + 10);
                Dimer lastDimer = null;
                int iIndent = isequence_length - shift - 1;
                for (int pos = 0; pos <= shift; pos++) {
                    boolean bMatch = sSequence.charAt(pos) == sReverseComplementSequence.charAt(iIndent + pos);
                    if (bMatch) {
                        iCount++;
                    }
                    if (pos == shift && bMatch || !bMatch) {
                        // a bond run reaching the end includes the last base
                        if (pos == shift && bMatch) {
                            // Advancing pos makes the substring below include the final bonded
                            // base. The loop's own increment then pushes pos past shift, ending
                            // the loop.
                            pos++;
                        }
                        // As in the first pass, iCount < 3 makes the other clauses true, so only
                        // runs of three or more are scored. Their energies are rounded through df,
                        // which also keeps one decimal.
                        if (iCount < 3 && (iIndent < 0 || iIndent + pos - 4 > 2 || iCount != 3)) {
                            iCount = 0;
                        } else {
                            String sPrefix = sSequence.toString().substring(0, pos);
                            String sBonded = sPrefix.substring(sPrefix.length() - iCount);
                            float dg = freeEnergy(sBonded);
                            try {
                                dg = df.parse(df.format(dg)).floatValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (lastDimer != null && dg >= lastDimer.getDg()) {
                                iCount = 0;
                            } else {
                                String sIndent = "";
                                for (int n = 0; n < iIndent; n++) {
                                    sIndent = sIndent + " ";
                                }
                                StringBuffer sTopLine = new StringBuffer(sIndent + "5' " + sSequence.toString() + " 3'");
                                StringBuffer sBottomLine = new StringBuffer("3' " + sReverseSequence.toString() + " 5'");
                                for (int n = 0; n <= Math.max(sTopLine.length(), sBottomLine.length()); n++) {
                                    sBondLine.append(' ');
                                }
                                for (int n = 0; n <= shift; n++) {
                                    if (sSequence.charAt(n) == sReverseComplementSequence.charAt(iIndent + n)) {
                                        sBondLine.setCharAt(iIndent + n + 3, '\u00a6');
                                    }
                                }
                                int iBottomEndBonds;
                                // The end tests mirror the first pass, but here the indent is on
                                // the top line and the bottom 3' marker is at column 0.
                                if (iIndent + pos + 3 - iCount <= sBottomLine.toString().lastIndexOf("3") + 6) {
                                    iBottomEndBonds = iCount;
                                } else {
                                    iBottomEndBonds = 0;
                                }
                                for (int n = 0; n < iCount; n++) {
                                    sBondLine.setCharAt(n + iIndent + pos + 3 - iCount, '|');
                                }
                                int iTopEndBonds;
                                if (sBondLine.toString().lastIndexOf("|") >= sTopLine.toString().lastIndexOf("3") - 5) {
                                    iTopEndBonds = iCount;
                                } else {
                                    iTopEndBonds = 0;
                                }
                                if (iBottomEndBonds == 0 && iTopEndBonds == 0) {
                                    if (info.itsDgValueInternal > dg) {
                                        info.itsDgValueInternal = dg;
                                        info.itsBondValueInternal = iCount;
                                    }
                                } else {
                                    if (info.itsDgValue3End > dg) {
                                        info.itsDgValue3End = dg;
                                        info.itsBondValue3End = iCount;
                                    }
                                }
                                iCount = 0;
                            }
                        }
                    }
                }
            }
        }
        return info;
    }

    /**
     * For each loop position from 3 to length - 4, and for both loop widths, it takes the first
     * run of three complementary stem pairs, counts the bonds of that stem and keeps the lowest
     * free energy, split into internal and 3'-end stems.
     */
    public BondsDGInfo evaluateHairpins(StringBuffer sSequence) {
        // Folds the oligo at each loop position and keeps the strongest stem bonds.
        BondsDGInfo info = new BondsDGInfo();
        GeneralBundle.getValue("UP_CORNER1");
        GeneralBundle.getValue("DOWN_CORNER1");
        GeneralBundle.getValue("MID_BOND1");
        int isequence_length = sSequence.length();
        int iMatchCount = 0;
        int iWindow = 0;
        boolean bSearching = true;
        SecStructure.ComplSequence(sSequence);
        StringBuffer sBondLine = new StringBuffer(2 * sSequence.length() + 1);
        for (int n = 0; n < sSequence.length(); n++) {
            sBondLine.append(' ');
        }
        for (int loop = 3; loop < isequence_length - 3; loop++) {
            for (int odd = 0; odd <= 1; odd++) {
                // both stem arms read outward from the loop
                StringBuffer sUpStem = new StringBuffer(sSequence.toString().substring(0, loop + odd));
                sUpStem.reverse();
                StringBuffer sDownStem = new StringBuffer(sSequence.toString().substring(loop + 1, sSequence.length()));
                StringBuffer sBonded = new StringBuffer(2 * sSequence.length() + 1);
                int first;
                if (odd == 1) {
                    first = 2;
                } else {
                    first = 1;
                }
                // Once bSearching turns false the loop ends, so each loop position and width
                // scores at most one stem.
                for (int n = first; n < sUpStem.length() && n < sDownStem.length() && bSearching; n++) {
                    if (sUpStem.charAt(n) == SecStructure.complement(sDownStem.charAt(n))) {
                        if (++iMatchCount >= 3) {
                            if (iMatchCount == 3 && n >= sDownStem.length() - 1 - 7 + 3) {
                                bSearching = false;
                                iWindow = 4;
                            }
                            if (iMatchCount >= 3) {
                                bSearching = false;
                                iWindow = 4;
                            }
                            if (!bSearching) {
                                int iBonds = 0;
                                int iLastBond = 0;
                                for (int m = 1; m < sUpStem.length() && m < sDownStem.length(); m++) {
                                    if (sUpStem.charAt(m) == SecStructure.complement(sDownStem.charAt(m))) {
                                        // A bond counts if it lies at or after n - 3 and directly
                                        // extends the previous counted bond, or if it is the first
                                        // such bond. Other complementary pairs are only drawn as
                                        // '¦'.
                                        if (m > n - iWindow && (m - iLastBond == 1 || iLastBond == 0)) {
                                            ++iBonds;
                                            // With odd 1, the pair at m = 1 encloses only two loop
                                            // bases. It adds to iBonds but is drawn as '¦' and
                                            // left out of the energy string.
                                            if (odd == 1 && m == 1) {
                                                sBondLine.setCharAt(m, '\u00a6');
                                            } else {
                                                sBondLine.setCharAt(m, '|');
                                                sBonded.append(sUpStem.charAt(m));
                                            }
                                            iLastBond = m;
                                        } else {
                                            sBondLine.setCharAt(m, '\u00a6');
                                        }
                                    }
                                }
                                // Reversing puts the upper-arm bases back in sequence order before
                                // freeEnergy is called.
                                sBonded.reverse();
                                float dg = freeEnergy(sBonded.toString());
                                // Down-arm index m is base loop + 1 + m of the oligo, so the test
                                // marks a stem whose outermost bond reaches the last four bases as
                                // a 3'-end stem.
                                if (sBondLine.toString().lastIndexOf('|') >= sDownStem.length() - 4) {
                                    if (info.itsDgValue3End > dg) {
                                        info.itsDgValue3End = dg;
                                        info.itsBondValue3End = iBonds;
                                    }
                                } else {
                                    if (info.itsDgValueInternal > dg) {
                                        info.itsDgValueInternal = dg;
                                        info.itsBondValueInternal = iBonds;
                                    }
                                }
                                iMatchCount = 0;
                            }
                        }
                    } else {
                        iMatchCount = 0;
                    }
                }
                iMatchCount = 0;
                bSearching = true;
                int iLineLength = sBondLine.length();
                // The bond line is blanked after each loop width so marks from one fold do not
                // carry into the next.
                for (int n = 0; n < iLineLength; n++) {
                    sBondLine.setCharAt(n, ' ');
                }
            }
        }
        return info;
    }

    /** Returns the length of the longest run of one repeated base in the sequence. **/
    public int longestRepeat(StringBuffer sSequence) {
        // A sequence shorter than two bases, or one with no base repeated next to itself, returns
        // 0. Example: "AAGTTTC" finds AA (2), then skips past it, finds TTT (3) and returns 3.
        int iLongest = 0;
        int i = 0;
        int iSequenceLength = sSequence.length();
        while (i < iSequenceLength - 1) {
            StringBuffer sLook = new StringBuffer(2);
            StringBuffer sMiniLook = new StringBuffer(iSequenceLength + 1);
            sLook.append(sSequence.charAt(i));
            int iCount = 1;
            sMiniLook.append(sSequence.charAt(i));
            for (int k = i + 1; k <= iSequenceLength - 1; k++) {
                StringBuffer skTemp = new StringBuffer(2);
                skTemp.append(sSequence.charAt(k));
                String st = sLook.toString();
                if (st.compareTo(skTemp.toString()) == 0) {
                    iCount++;
                    sMiniLook.append(skTemp);
                    if ((iCount >= 2) && (k == iSequenceLength - 1)) {
                        if (iCount > iLongest) iLongest = iCount;
                        i = iSequenceLength - 1;
                    }
                } else {
                    if (iCount >= 2) {
                        if (iCount > iLongest) iLongest = iCount;
                        i += sMiniLook.length() - 1;
                    }
                    i++;
                    break;
                }
            }
        }
        return iLongest;
    }

    /**
     * An empty string gives 0f / 0f, which is NaN.
     */
    protected float gcPercentOf(String sequence) {
        int gcCount = 0;

        for (int position = 0; position < sequence.length(); ++position) {
            if (sequence.charAt(position) == 'C' || sequence.charAt(position) == 'G') {
                ++gcCount;
            }
        }

        return 100.0F * (float) gcCount / (float) sequence.length();
    }

    /**
     * The reversed target is slid along the query over shifts -targetLength + 3 to queryLength -
     * 3, so every alignment overlaps by at least three bases. Query base pos faces reversed-target
     * base pos - shift, and runs of three or more complementary pairs are scored with freeEnergy
     * on the query text.
     */
    public BondsDGInfo evaluateCrossDimers(StringBuffer sQuery, StringBuffer sTarget) {
        // Slides the reversed target along the query and keeps the strongest bonded runs.
        BondsDGInfo info = new BondsDGInfo();
        StringBuffer sPrinterQuery = new StringBuffer(sQuery.toString());
        StringBuffer sPrinterTarget = new StringBuffer(sTarget.toString());
        sPrinterTarget.reverse();
        int iSequenceLengthQuery = sPrinterQuery.length();
        int iSequenceLengthTarget = sPrinterTarget.length();
        int iBondCount = 0;
        int iWidth = Math.max(iSequenceLengthQuery, iSequenceLengthTarget) + 6;
        StringBuffer sPrinterTargetUp = new StringBuffer(2 * iWidth);
        StringBuffer sPrinterTargetDown = new StringBuffer(2 * iWidth);
        StringBuffer sPrinterInter = new StringBuffer(2 * iWidth);
        for (int w = 0; w < 2 * iWidth; w++) {
            sPrinterTargetUp.append(' ');
            sPrinterTargetDown.append(' ');
            sPrinterInter.append(' ');
        }

        for (int iShift = -iSequenceLengthTarget + 3; iShift <= iSequenceLengthQuery - 3; iShift++) {
            Dimer newCrossDimer = null;
            int iOverlapEnd = Math.min(iSequenceLengthQuery, iSequenceLengthTarget + iShift);
            // The extra step past iOverlapEnd closes a run that reaches the end of the overlap.
            for (int pos = Math.max(0, iShift); pos < iOverlapEnd + 1; pos++) {
                if (pos < iOverlapEnd && sPrinterQuery.charAt(pos) == SecStructure.complement(sPrinterTarget.charAt(-iShift + pos))) {
                    iBondCount++;
                } else if (iBondCount >= 3) {
                    float dg = freeEnergy(sQuery.substring(pos - iBondCount, pos));
                    try {
                        dg = oneDecimalFormat.parse(oneDecimalFormat.format(dg)).floatValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (newCrossDimer != null && newCrossDimer.getDg() < dg) {
                        iBondCount = 0;
                    } else {
                        // The query starts in column max(3, 3 - shift) of the top line, so iStart
                        // and iEnd are the columns of the bonded run; inside that range bars are
                        // drawn as '|', and other complementary columns as '¦'.
                        int iCntStart = Math.max(3, -iShift + 3);
                        int iStart = pos - iBondCount + iCntStart;
                        int iEnd = pos + iCntStart;
                        sPrinterTargetUp.setCharAt(Math.max(0, -iShift), '5');
                        sPrinterTargetUp.setCharAt(Math.max(1, -iShift + 1), '\'');
                        sPrinterTargetUp.setCharAt(Math.max(2, -iShift + 2), ' ');
                        int iStartPos = Math.max(3, -iShift + 3);
                        for (int i = 0; i < iSequenceLengthQuery; i++) {
                            sPrinterTargetUp.setCharAt(iStartPos, sPrinterQuery.charAt(i));
                            iStartPos++;
                        }
                        sPrinterTargetUp.setCharAt(iStartPos, ' ');
                        sPrinterTargetUp.setCharAt(iStartPos + 1, '3');
                        sPrinterTargetUp.setCharAt(iStartPos + 2, '\'');
                        sPrinterTargetDown.setCharAt(Math.max(0, iShift), '3');
                        sPrinterTargetDown.setCharAt(Math.max(1, iShift + 1), '\'');
                        sPrinterTargetDown.setCharAt(Math.max(2, iShift + 2), ' ');
                        iStartPos = Math.max(3, iShift + 3);
                        for (int i = 0; i < iSequenceLengthTarget; i++) {
                            sPrinterTargetDown.setCharAt(iStartPos, sPrinterTarget.charAt(i));
                            iStartPos++;
                        }
                        sPrinterTargetDown.setCharAt(iStartPos, ' ');
                        sPrinterTargetDown.setCharAt(iStartPos + 1, '5');
                        sPrinterTargetDown.setCharAt(iStartPos + 2, '\'');
                        for (int w = 0; w < sPrinterTargetUp.length() && w < sPrinterTargetDown.length(); w++) {
                            if ("ACGT".indexOf(sPrinterTargetUp.charAt(w)) != -1 && "ACGT".indexOf(sPrinterTargetDown.charAt(w)) != -1
                                    && sPrinterTargetUp.charAt(w) == SecStructure.complement(sPrinterTargetDown.charAt(w))) {
                                if (w >= iStart && w < iEnd) {
                                    sPrinterInter.setCharAt(w, '|');
                                } else {
                                    sPrinterInter.setCharAt(w, '\u00a6');
                                }
                            } else {
                                sPrinterInter.setCharAt(w, ' ');
                            }
                        }
                        String sTopLine = sPrinterTargetUp.substring(0, sPrinterTargetUp.toString().lastIndexOf("'") + 1);
                        String sBottomLine = sPrinterTargetDown.substring(0, sPrinterTargetDown.toString().lastIndexOf("'") + 1);
                        // Working through the columns, the first test reduces to pos <=
                        // queryLength - 4, so at least four query bases follow the run. The second
                        // reduces to the run starting at reversed-target index 4 or more, so four
                        // target bases lie on its 3' side. Only when both hold is the run
                        // internal.
                        if (iStart + iBondCount + 7 <= sTopLine.length() && iStart >= sBottomLine.indexOf("3'") + 7) {
                            if (info.itsDgValueInternal > dg) {
                                info.itsDgValueInternal = dg;
                                info.itsBondValueInternal = iBondCount;
                            }
                        } else {
                            if (info.itsDgValue3End > dg) {
                                info.itsDgValue3End = dg;
                                info.itsBondValue3End = iBondCount;
                            }
                        }
                        iBondCount = 0;
                    }
                } else {
                    iBondCount = 0;
                }
            }
            iBondCount = 0;
            // All three display buffers and the bond count are cleared after each shift, so one
            // alignment's drawing never leaks into the next.
            for (int w = 0; w < 2 * iWidth; w++) {
                sPrinterTargetUp.setCharAt(w, ' ');
                sPrinterTargetDown.setCharAt(w, ' ');
                sPrinterInter.setCharAt(w, ' ');
            }
        }
        return info;
    }

    /**
     * Works like findHairpin, except that the second segment is read backwards and a pair matches
     * only when complementPairs allows it. Example: with otherStart 20 and otherLength 10,
     * otherPosition 20 maps to 29 and 23 maps to 26. otherMatchStart records this mirrored index,
     * and the end test uses it.
     */
    public float[] findComplementaryHairpin(int start, int length, int otherStart, int otherLength) {
        float[] result = {0.0F, 0.0F};
        this.matchCount = 0;
        this.bestLength = 0;
        int minMatch = 3;
        int firstShift = -(otherLength - minMatch);
        int lastShift = length - minMatch;
        int otherEnd = otherStart + otherLength - 1;

        for (int shift = firstShift; shift <= lastShift; shift++) {
            int matchEnd = -1;
            int matchStart = -1;
            int otherMatchStart = -1;
            int overlap;
            if (shift < 0) {
                overlap = Math.min(length, otherLength + shift);
            } else {
                overlap = Math.min(otherLength, length - shift);
            }

            for (int step = 0; step < overlap; step++) {
                int position;
                int otherPosition;
                if (shift < 0) {
                    position = start + step;
                    otherPosition = otherStart + step - shift;
                } else {
                    position = start + step + shift;
                    otherPosition = otherStart + step;
                }

                // the other segment is read backwards
                int pairPosition = otherEnd - otherPosition + otherStart;
                // complementPairs holds only A with T and C with G, so N and unknown characters
                // never pair.
                if (complementPairs[this.baseCodes[position]][this.baseCodes[pairPosition]]) {
                    if (matchStart < 0) {
                        matchStart = position;
                        otherMatchStart = pairPosition;
                    } else {
                        matchEnd = position;
                    }

                    if (step + 1 == overlap && matchEnd - matchStart >= ReactionConstants.MIN_RUN_SPAN) {
                        float dg = this.computeDg(matchStart, matchEnd);
                        if (matchEnd + 4 < start + length && otherMatchStart - 4 >= otherStart) {
                            if (dg < result[0]) {
                                result[0] = dg;
                                this.bestLength = 1 + matchEnd - matchStart;
                            }
                        } else if (dg < result[1]) {
                            result[1] = dg;
                            this.matchCount = 1 + matchEnd - matchStart;
                        }
                    }
                } else {
                    if (matchStart >= 0 && matchEnd >= matchStart + minMatch - 1) {
                        float dg = this.computeDg(matchStart, matchEnd);
                        if (matchEnd + 4 < start + length && otherMatchStart - 4 >= otherStart) {
                            if (dg < result[0]) {
                                result[0] = dg;
                                this.bestLength = 1 + matchEnd - matchStart;
                            }
                        } else if (dg < result[1]) {
                            result[1] = dg;
                            this.matchCount = 1 + matchEnd - matchStart;
                        }
                    }

                    matchEnd = -1;
                    matchStart = -1;
                    otherMatchStart = -1;
                }
            }
        }

        return result;
    }

    /**
     * Only the reference changes. The fields that applyParameters copied out are not updated,
     * because only the constructors call it.
     */
    public void setParameters(OligoParameters parameters) {
        this.parameters = parameters;
    }
}
