/*
 * Finds and scores primer-design features over one nucleotide sequence, held both as a string of
 * bases and as one integer code per base. Window grids are indexed by start position and column,
 * where column c stands for length minLength + c. The scans fill these grids with the longest base
 * or dinucleotide repeat, whether an N is covered, and the lowest hairpin and self-dimer free
 * energies, split into internal and 3'-end cases. Free energy and melting temperature come from
 * nearest-neighbour prefix sums, so bases and baseCount must be set and encodeBases and
 * computePrefixSums must run before scanHairpins, scanDimers or any energy call. A second group of
 * methods works on plain StringBuffers: it slides a primer against itself or against another
 * primer, scores complementary runs of three or more with freeEnergy, and keeps the lowest
 * internal and 3'-end values in a BondsDGInfo.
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
 * Window sizes depend on initParameters, which only the three full constructors run; after the
 * two-argument constructor minLength, maxLength and columnCount are all 0.
 */
public abstract class PrimerAnalysis extends OligoThermoCalculator {

    /**
     * Replaced by the avoidRegions argument at the end of each of the three full constructors; the
     * two-argument constructor keeps this default.
     */
    protected AvoidRegions avoidRegions = new DefaultAvoidRegions();
    protected OligoParameters parameters;
    protected SelectedSeqInfo selectedSeq = null;
    /**
     * initParameters sets these four to 3, 2, 3 and 2. minHairpinStem is the seed count a hairpin
     * stem must reach and the window margin for kind-2 runs, minDimerStem plays the same part for
     * kind 0 and 1 runs, and minRepeatLength is the fewest units scanRepeats records.
     */
    protected int minHairpinStem;
    protected int minDimerSeed;
    protected int minDimerStem;
    protected int minRepeatLength;
    protected final int KIND_INTERNAL = 0;
    protected final int KIND_INTERNAL_ALT = 1;
    protected final int KIND_NONE = 0;
    protected final int KIND_END_ONE = 1;
    protected final int KIND_END_ZERO = 0;
    protected final int KIND_END_A = 1;
    protected final int KIND_END_B = 2;
    protected final int KIND_END_C = 4;
    protected final float maxTmLimit = 99.9F;

    protected final float minEnergyGap = 4.0F;

    protected int mismatchLimit = 2;
    protected String padding = "";
    protected int startOffset;
    protected int endOffset;

    protected int scanStart = 0;
    protected int leftOffset = 0;
    protected int extraLength = 0;
    protected int hitCount = 0;
    protected int seqRegionStart;
    protected int cursor;
    protected int maxScore;
    protected int candidateCount;
    /**
     * Number of candidate lengths, maxLength - minLength + 1; it is the second dimension of every
     * window grid.
     */
    protected int columnCount;
    /**
     * Stays Integer.MAX_VALUE only until a constructor copies the SNP location; the two-argument
     * constructor leaves it at this value.
     */
    protected int snpPosition = Integer.MAX_VALUE;
    protected int ambiguousCount;

    protected String sequence;
    protected int sequenceLength;
    /**
     * bases and baseCount are what every scan reads. Nothing in this class assigns them, so they
     * must be set before encodeBases or any scan runs.
     */
    protected String bases;
    protected int baseCount;

    /**
     * Added to 0-based indexes into bases by fillOligo and fillOligoRange to give the reported
     * positions.
     */
    protected int offset;
    protected int mode = 0;
    protected int skipCount = 0;
    protected int lastIndex;
    protected int minLength = 0;
    protected int maxLength = 0;
    protected int bestIndex;
    /**
     * 0 until setNote is called, then 1; callers read it through getNoteFlag.
     */
    protected int hasNote = 0;
    protected int problemCount = 0;
    protected float idealTm = 0.0F;
    /**
     * Problem tallies that resetCounters clears together and buildReport sums into problemCount.
     */
    protected int highTaCount;
    protected int lowTaCount;
    protected int positionCount;
    protected int runCount;
    protected int ambiguousBaseCount;
    protected int hairpinCount;
    protected int dimerCount;
    protected int highTmCount;
    protected int lowTmCount;
    protected int nodeCount;
    protected int avoidedCount;

    protected float hairpinScore = 0.0F;
    protected float selfDimerScore = 0.0F;
    /**
     * Reciprocal scales that initParameters sets to 0.999 divided by a limit from OligoParameters;
     * a maximum run length of 3, for example, gives 0.333.
     */
    protected float runScale = 0.0F;
    protected float hairpinScale = 0.0F;
    protected float scoreCutoff = 0.0F;
    protected float selfDimerScale = 0.0F;
    protected float dgScale = 0.0F;
    protected float dgCutoff = 0.0F;
    protected float tmFloor = 0.0F;
    protected float tmEstimate = 0.0F;
    protected float deltaH;
    protected float deltaS;
    protected float tmScore;
    protected float ambiguityScore;
    protected SearchProgressModel progress;

    /**
     * Holds the current note; setNote replaces the buffer rather than appending to it.
     */
    private StringBuffer noteBuffer = new StringBuffer();

    /**
     * fillOligo and fillOligoRange read this grid as [start][column].
     */
    protected float[][] tmMatrix;
    protected float[][] energyMatrix;
    protected float[][] entropyMatrix;
    protected float[][] hairpinMatrix;
    protected float[][] hairpinDgMatrix;
    /**
     * scanDimers fills these through recordDimerCore, each as [start][column] over all baseCount
     * starts. dimerDgMatrix and dimerBondMatrix take kind-2 seed runs, and dimerRunMatrix and
     * dimerLengthMatrix take kind 0 and 1 runs.
     */
    protected float[][] dimerDgMatrix;
    protected float[][] dimerRunMatrix;
    protected int[][] dimerBondMatrix;
    protected int[][] dimerLengthMatrix;
    protected float[][] dgMatrix; // best hairpin dg
    /**
     * recordHairpinBest fills the hairpinBest, hairpinEndDg, selfDimerBest and selfDimerEndDg
     * grids and their byte twins, with rows at start - leftOffset. recordDimerBest fills the other
     * hairpin and self-dimer grids, with rows at the absolute start. A new float grid starts at 0,
     * so only negative ΔG values are ever stored.
     */
    protected float[][] hairpinBestMatrix;
    protected float[][] hairpinEndMatrix;
    protected float[][] hairpinEndDgMatrix;
    protected float[][] selfDimerDgMatrix;
    protected float[][] selfDimerBestMatrix;
    protected float[][] selfDimerEndMatrix;
    protected float[][] selfDimerEndDgMatrix;
    /**
     * Each byte grid holds the bond count that goes with the ΔG in the same cell of the float grid
     * of like name. Because the cast is to byte, a count above 127 would wrap.
     */
    protected byte[][] hairpinBondMatrix;
    protected byte[][] hairpinBondBestMatrix;
    protected byte[][] hairpinEndBondMatrix;
    protected byte[][] hairpinEndBondBestMatrix;
    protected byte[][] selfDimerBondMatrix;
    protected byte[][] selfDimerBondBestMatrix;
    protected byte[][] selfDimerEndBondMatrix;
    protected byte[][] selfDimerEndBondBestMatrix;
    protected int[] baseCodes; // 1 for 'A', 2 for 'C', 3 for 'G', 4 for 'T', 5 for 'N'

    /**
     * Every index of an N in bases, in ascending order, as built by findAmbiguousPositions.
     */
    protected int[] ambiguousPositions;
    /**
     * avoidFlags[start][column] is true when the window with that start and length covers an N.
     */
    protected boolean[][] avoidFlags;
    /**
     * runMatrix[start][column] is the largest repeat count, in units, found inside that window by
     * scanRepeats.
     */
    protected int[][] runMatrix;
    /**
     * Running sums indexed by base position: entry j covers the nearest-neighbour steps up to base
     * j, so the total for a window is the difference of two entries.
     */
    protected float[] prefixEnergy;
    protected float[] prefixEntropy;
    protected float[][] pairMatrix;
    /**
     * Per-position lengths of G/C runs, capped at 3, filled by computeGcRunsForward and
     * computeGcRunsBackward.
     */
    protected byte[] gcRunsForward;
    protected byte[] gcRunsBackward;
    protected TreeSet[] dimerCandidates = new TreeSet[2];
    /**
     * Indexed [code][code] with the codes from encodeBases. Row and column 0 (unknown characters)
     * and row and column 5 (N) are all false, so those bases never pair.
     */
    protected final boolean[][] complementPairs = {
        //    0       1      2      3      4      5   
        {false, false, false, false, false, false}, //0
        {false, false, false, false, true, false}, //1  A
        {false, false, false, true, false, false}, //2  C
        {false, false, true, false, false, false}, //3  G
        {false, true, false, false, false, false}, //4  T
        {false, false, false, false, false, false} //5
    };
    protected final float[] meltingTable = {0.0F, 0.0F, 0.0F, 5.2F,
        4.5F, 4.4F, 4.3F, 4.1F, 4.1F, 4.2F, 4.3F, 4.5F, 4.9F, 5.2F, 5.6F, 5.8F, 6.1F, 6.4F,
        6.7F, 6.9F, 7.1F, 7.3F, 7.5F, 7.7F, 7.9F, 8.1F, 8.3F, 8.4F, 8.6F, 8.8F, 8.9F, 9.1F,
        9.2F, 9.3F, 9.4F, 9.5F, 9.7F, 9.8F, 9.9F, 10.0F, 10.1F, 10.2F, 10.3F, 10.4F, 10.5F,
        10.6F, 10.6F, 10.7F, 10.8F, 10.9F, 11.0F, 11.0F, 11.1F, 11.1F, 11.2F, 11.2F, 11.3F,
        11.3F, 11.3F, 11.4F, 11.4F, 11.5F, 11.5F, 11.5F, 11.6F, 11.6F, 11.7F, 11.7F, 11.7F,
        11.8F, 11.8F, 11.9F, 11.9F, 11.9F, 11.9F, 11.9F, 12.0F, 12.0F, 12.0F, 12.0F, 12.0F,
        12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.1F, 12.2F, 12.2F,
        12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.2F, 12.3F};
    /**
     * Every full constructor replaces this. It stays a fresh Snp unless the selected sequence's
     * SNP status is "Selected".
     */
    protected Snp snp = new Snp();

    /**
     * Builds the analysis for one selected sequence: the raw text is uppercased, passed through
     * the prepareSequence hook and normalized, the SNP is kept only when the status is selected,
     * and the window sizes come from initParameters.
     */
    public PrimerAnalysis(String rawSequence, Snp snp, SearchProgressModel progress, OligoParameters parameters, ReactionConditions reaction, SelectedSeqInfo selectedSeq, AvoidRegions avoidRegions) {
        super(reaction);
        this.progress = progress;
        this.parameters = parameters;
        this.selectedSeq = selectedSeq;
        try
        {
            // Uppercasing happens before prepareSequence and normalize. sequenceLength is read
            // only after normalize, so it matches the final string.
            sequence = rawSequence.toUpperCase();
            prepareSequence();
            sequence = SequenceUtils.normalize(sequence);
            sequenceLength = sequence.length();
            // Only the exact string "Selected" keeps the caller's snp. Any other status uses an
            // empty Snp, so snpPosition then comes from that default.
            if (this.selectedSeq.getSnpStatus().equals("Selected"))
                this.snp = snp;
            else
                this.snp = new Snp();
            snpPosition = this.snp.getSNPLocation();
        }
        catch (Exception e)
        {
            // Any exception in the block, such as the one a null rawSequence causes, is printed,
            // and construction goes on into initParameters with whatever fields were already set.
            e.printStackTrace();
        }

        // initParameters sits outside the try, so the window sizes are set even when preparation
        // failed; avoidRegions is assigned last.
        initParameters();
        this.avoidRegions = avoidRegions;
    }

    public PrimerAnalysis(String rawSequence, Snp snp, SearchProgressModel progress, OligoParameters parameters, ReactionConditions reaction, SelectedSeqInfo selectedSeq, AvoidRegions avoidRegions, int mode) {
        super(reaction);
        this.progress = progress;
        this.parameters = parameters;
        this.selectedSeq = selectedSeq;
        // mode is stored before prepareSequence runs, so an override of that hook sees it; the
        // remaining steps match the first constructor.
        this.mode = mode;
        try
        {
            sequence = rawSequence.toUpperCase();
            prepareSequence();
            sequence = SequenceUtils.normalize(sequence);
            sequenceLength = sequence.length();
            if (this.selectedSeq.getSnpStatus().equals("Selected"))
                this.snp = snp;
            else
                this.snp = new Snp();
            snpPosition = this.snp.getSNPLocation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        initParameters();
        this.avoidRegions = avoidRegions;
    }

    /**
     * Builds an analysis over a species sequence with no prepareSequence or normalization step,
     * and always with an empty Snp.
     */
    public PrimerAnalysis(SearchProgressModel progress, OligoParameters oligoParameters,
            ReactionConditions reactionCondition, SelectedSeqInfo selectedSeqInfo, String speciesSequence,
            AvoidRegions avoidRegions) {
        super(reactionCondition);
        this.progress = progress;
        this.parameters = oligoParameters;
        this.selectedSeq = selectedSeqInfo;

        this.sequence = speciesSequence.toUpperCase();

        // With no normalization, sequenceLength here is the raw length after uppercasing.
        sequenceLength = this.sequence.length();
        this.snp = new Snp();
        snpPosition = this.snp.getSNPLocation();
        initParameters();
        this.avoidRegions = avoidRegions;
    }

    /**
     * Keeps only the uppercased sequence and the reaction conditions. initParameters does not run,
     * so minLength, maxLength and columnCount stay 0, both dimerCandidates slots stay null, and
     * progress, parameters and selectedSeq stay null.
     */
    public PrimerAnalysis(ReactionConditions reactionCondition, String standalone) {
        super(reactionCondition);
        this.sequence = standalone.toUpperCase();
    }

    /**
     * Derives the range of window lengths and the score scales from parameters, and creates the
     * two candidate sets.
     */
    private void initParameters() {
        // progress and selectedSeq must be non-null. This call runs outside the constructors' try,
        // so a null here throws out of the constructor.
        progress.setAccession(selectedSeq.getAccNo());

        minHairpinStem = 3;
        minDimerSeed = 2;
        minDimerStem = 3;
        minRepeatLength = 2;
        minLength = parameters.getMinLength();

        maxLength = parameters.getMaxLength();
        // A reversed range is swapped, so a minimum of 25 and a maximum of 18 become 18 and 25.
        if (minLength > maxLength)
        {
            int temp = minLength;
            minLength = maxLength;
            maxLength = temp;
        }
        // Lengths 18 to 25, for example, give 8 columns, where column 0 means length 18 and column
        // 7 means length 25.
        columnCount = (maxLength - minLength) + 1;
        hasNote = 0;
        idealTm = parameters.getIdealTm();
        // If a limit is 0, the float division gives infinity instead of throwing.
        runScale = 0.999F / parameters.getMaxRunLen();
        hairpinScale = 0.999F / parameters.getHairpinInternalDG();
        selfDimerScale = 0.999F / parameters.getSelfDimerInternalDG();
        dimerCandidates[0] = new TreeSet();
        dimerCandidates[1] = new TreeSet();

    }

    /**
     * Hook that the first two constructors run on the uppercased sequence before normalization; it
     * does nothing here.
     */
    protected void prepareSequence() {

    }

    public void setNote(String note) {
        noteBuffer = new StringBuffer(note);
        hasNote = 1;
    }

    public String getNote() {
        return noteBuffer.toString();
    }

    /**
     * Maps each base of bases to its position in ACGTN plus one. Any other character, lowercase
     * included, gets 0, which pairs with nothing in complementPairs. For example, ACGN gives 1, 2,
     * 3, 5.
     */
    protected void encodeBases() {
        baseCodes = new int[baseCount];
        String codes = "ACGTN";
        for (int i = 0; i < baseCount; i++)
            baseCodes[i] = codes.indexOf(bases.charAt(i)) + 1;
    }

    /**
     * Rebuilds bases for the inclusive range startPos..endPos from baseCodes. A code of 0 would
     * index -1, and charAt would throw StringIndexOutOfBoundsException.
     */
    protected String decodeBases(int startPos, int endPos) {
        String codes = "ACGTN";
        StringBuffer tempBases = new StringBuffer();
        for (int l = startPos; l <= endPos; l++)
            tempBases.append(codes.charAt(baseCodes[l] - 1));

        return tempBases.toString();
    }

    /**
     * Walks outward from every fold point to find complementary stems and records them in the
     * hairpin and self-dimer grids through recordHairpinBest and recordDimerBest. All sixteen
     * grids are first allocated fresh, so the minima restart from 0 on each call.
     */
    protected void scanHairpins() {

        // Grids filled by recordHairpinBest get one row for each start from leftOffset to
        // baseCount. The other grids get one row for each start from 0 to maxLength + extraLength.
        int length = baseCount - leftOffset + 1;
        dgMatrix = new float[(maxLength + extraLength) + 1][columnCount];
        hairpinEndMatrix = new float[(maxLength + extraLength) + 1][columnCount];
        selfDimerDgMatrix = new float[(maxLength + extraLength) + 1][columnCount];
        selfDimerEndMatrix = new float[(maxLength + extraLength) + 1][columnCount];
        hairpinBondMatrix = new byte[(maxLength + extraLength) + 1][columnCount];
        hairpinEndBondMatrix = new byte[(maxLength + extraLength) + 1][columnCount];
        selfDimerBondMatrix = new byte[(maxLength + extraLength) + 1][columnCount];
        selfDimerEndBondMatrix = new byte[(maxLength + extraLength) + 1][columnCount];
        hairpinBestMatrix = new float[length][columnCount];
        hairpinEndDgMatrix = new float[length][columnCount];
        selfDimerBestMatrix = new float[length][columnCount];
        selfDimerEndDgMatrix = new float[length][columnCount];
        hairpinBondBestMatrix = new byte[length][columnCount];
        hairpinEndBondBestMatrix = new byte[length][columnCount];
        selfDimerBondBestMatrix = new byte[length][columnCount];
        selfDimerEndBondBestMatrix = new byte[length][columnCount];
        // First pass: each centre from baseCount - 3 down to leftOffset, tried with m = 0 (fold
        // between l and l + 1) and with m = 1 (base l + 1 left between the arms); runs go to
        // recordHairpinBest.
        for (int l = baseCount - 3; l >= leftOffset; l--)
        {
            for (int m = 0; m < 2; m++)
            {
                int seedCount = 0;
                int runLength = 0;
                // Caps step so that leftBase stays at least 1 and rightBase at most baseCount - 1.
                // For example, baseCount 40, l 10 and m 0 give min(28, 9) = 9.
                int extremity = Math.min(baseCount - 1 - (l + m + 1), l - 1);
                int stemStart = 0;
                boolean foundPair = false;
                // One more than half the maximum length bounds the normal outward walk; with
                // maxLength 25 the walk covers steps 0 to 13.
                int tempLimiter = 1 + maxLength / 2;
                int tempMaxPos = Math.min(tempLimiter, extremity);
                // Past tempMaxPos the walk goes on only while the last tested pair matched and
                // step is below extremity, so a stem that crosses the limit is followed outward.
                for (int step = 0; (step <= tempMaxPos) || (foundPair && (step < extremity)); step++)
                {
                    int rightBase = (l + m + 1) + step;
                    int leftBase = l - step;
                    foundPair = complementPairs[baseCodes[rightBase]][baseCodes[leftBase]];
                    if (foundPair)
                    {
                        // Seed pairs leave a loop of at least three bases. For m = 0 the first
                        // counted pair is at step 2 (bases l - 2 and l + 3, with l - 1 to l + 2
                        // unpaired); for m = 1 it is at step 1 (bases l - 1 and l + 3, with l to l
                        // + 2 unpaired). Pairs nearer the centre add only to runLength.
                        if (step > 1 - m)
                            seedCount++;
                        // stemStart is set only when the adjacent bases l and l + 1 pair at step 0
                        // with m = 0. From then on each pair adds 2 to runLength, and the run is
                        // passed on as kind 1; otherwise it is passed on as kind 0.
                        if (step == 0 && m == 0)
                            stemStart = 1;
                        if (stemStart != 0)
                            runLength += 2;
                        else
                            runLength++;
                        // A run still pairing at tempMaxPos is recorded there with its current
                        // count. The counters are not reset, so if the walk goes on and a mismatch
                        // follows, the longer run is recorded again.
                        if (step == tempMaxPos)
                        {
                            if (seedCount >= minHairpinStem)
                                recordHairpinBest(2, rightBase, leftBase, seedCount);
                            if (runLength >= minDimerStem)
                            {
                                int kind = stemStart != 0 ? 1 : 0;
                                recordHairpinBest(kind, rightBase, leftBase, runLength);
                            }
                        }
                        continue;
                    }
                    // On a mismatch, the previous step's bases, rightBase - 1 and leftBase + 1,
                    // are the outermost pair of the run that just ended, so that is the pair the
                    // record method receives.
                    if (seedCount >= minHairpinStem)
                        recordHairpinBest(2, rightBase - 1, leftBase + 1, seedCount);
                    seedCount = 0;
                    if (runLength >= minDimerStem)
                    {
                        int kind = stemStart != 0 ? 1 : 0;
                        recordHairpinBest(kind, rightBase - 1, leftBase + 1, runLength);
                    }
                    runLength = 0;
                    stemStart = 0;
                }

            }

        }

        // Second pass repeats the walk for centres from maxLength + extraLength down to 2. Here
        // extremity lets leftBase reach 0, and runs go to recordDimerBest, whose grids are indexed
        // by the absolute start.
        for (int l = maxLength + extraLength; l >= 2; l--)
        {
            for (int m = 0; m < 2; m++)
            {
                int seedCount = 0;
                int runLength = 0;
                int extremity = Math.min(baseCount - 1 - (l + m + 1), l);
                int stemStart = 0;
                boolean foundPair = false;
                int tempLimiter = 1 + maxLength / 2;
                int tempMaxPos = Math.min(tempLimiter, extremity);
                for (int step = 0; (step <= tempMaxPos) || (foundPair && (step < extremity)); step++)
                {
                    int rightBase = (l + m + 1) + step;
                    int leftBase = l - step;
                    foundPair = complementPairs[baseCodes[rightBase]][baseCodes[leftBase]];
                    if (foundPair)
                    {
                        if (step > 1 - m)
                            seedCount++;
                        if (step == 0 && m == 0)
                            stemStart = 1;
                        if (stemStart != 0)
                            runLength += 2;
                        else
                            runLength++;
                        if (step == tempMaxPos)
                        {
                            if (seedCount >= minHairpinStem)
                                recordDimerBest(2, rightBase, leftBase, seedCount);
                            if (runLength >= minDimerStem)
                            {
                                int kind = stemStart != 0 ? 1 : 0;
                                recordDimerBest(kind, rightBase, leftBase, runLength);
                            }
                        }
                        continue;
                    }
                    if (seedCount >= minHairpinStem)
                        recordDimerBest(2, rightBase - 1, leftBase + 1, seedCount);
                    seedCount = 0;
                    if (runLength >= minDimerStem)
                    {
                        int kind = stemStart != 0 ? 1 : 0;
                        recordDimerBest(kind, rightBase - 1, leftBase + 1, runLength);
                    }
                    runLength = 0;
                    stemStart = 0;
                }
            }
        }
    }

    /**
     * Runs the same centre walk as scanHairpins over every centre from baseCount - 3 down to 2 and
     * feeds recordDimerCore. Its four [baseCount][columnCount] grids are allocated first, so each
     * call starts from zeros.
     */
    protected void scanDimers() {
        dimerBondMatrix = new int[baseCount][columnCount];
        dimerLengthMatrix = new int[baseCount][columnCount];
        dimerDgMatrix = new float[baseCount][columnCount];
        dimerRunMatrix = new float[baseCount][columnCount];
        for (int l = baseCount - 3; l >= 2; l--)
        {
            for (int m = 0; m < 2; m++)
            {
                int seedCount = 0;
                int runLength = 0;
                int extremity = Math.min(baseCount - 1 - (l + m + 1), l);
                int stemStart = 0;
                boolean foundPair = false;
                int tempLimiter = 1 + maxLength / 2;
                int tempMaxPos = Math.min(tempLimiter, extremity);
                for (int step = 0; (step <= tempMaxPos) || (foundPair && (step < extremity)); step++)
                {
                    int rightBase = (l + m + 1) + step;
                    int leftBase = l - step;
                    foundPair = complementPairs[baseCodes[rightBase]][baseCodes[leftBase]];
                    if (foundPair)
                    {
                        if (step > 1 - m)
                            seedCount++;
                        if (step == 0 && m == 0)
                            stemStart = 1;
                        if (stemStart != 0)
                            runLength += 2;
                        else
                            runLength++;
                        if (step == tempMaxPos)
                        {
                            if (seedCount >= minHairpinStem)
                                recordDimerCore(2, rightBase, leftBase, seedCount);
                            if (runLength >= minDimerStem)
                            {
                                int kind = stemStart != 0 ? 1 : 0;
                                recordDimerCore(kind, rightBase, leftBase, runLength);
                            }
                        }
                        continue;
                    }
                    if (seedCount >= minHairpinStem)
                        recordDimerCore(2, rightBase - 1, leftBase + 1, seedCount);
                    seedCount = 0;
                    if (runLength >= minDimerStem)
                    {
                        int kind = stemStart != 0 ? 1 : 0;
                        recordDimerCore(kind, rightBase - 1, leftBase + 1, runLength);
                    }
                    runLength = 0;
                    stemStart = 0;
                }
            }
        }
    }

    /**
     * Spreads one stem over every window that can hold it. rightBase and leftBase are the
     * outermost paired bases, and startLeft and endRight lie bonds - 1 inward from them. For each
     * length and start, the stem is clipped to the window, its ΔG is computed over the clipped
     * positions on the left arm, and a cell is replaced only by a lower value. Kind 2 (seed count)
     * fills the hairpin grids; kinds 0 and 1 (run length) fill the self-dimer grids.
     */
    protected void recordHairpinBest(int kind, int rightBase, int leftBase, int bonds) {
        int startLeft = rightBase - (bonds - 1);
        int endRight = leftBase + (bonds - 1);
        int loopMin = 3;
        // For kinds 0 to 2 loopMin is always replaced. It then sets how many bases each window
        // must keep, counting back from endRight and forward from startLeft.
        switch (kind)
        {
            case 0:
            case 1:
                loopMin = minDimerStem;
                break;

            case 2:
                loopMin = minHairpinStem;
                break;

            default:
                break;
        }
        for (int column = 0; column < columnCount; column++)
        {
            int len = minLength + column;
            // For example, with len 18, rightBase 20, leftBase 5 and bonds 4, startLeft is 17 and
            // endRight is 8, so with loopMin 3 the starts run from max(leftOffset, 2) to 6.
            int windowStart = Math.max(leftOffset, (startLeft + loopMin) - len);
            int lastHairpinPos = endRight - (loopMin - 1);
            for (int pos = windowStart; pos <= lastHairpinPos; pos++)
            {
                int windowEnd = (pos + len) - 1;
                // startPair drops stem bases that lie before the window, and bases whose partner
                // rightBase - (k - leftBase) lies past windowEnd. In the example above, pos 2 with
                // windowEnd 19 gives max(5, 2, 6) = 6 and endPair 8, which is 3 bonds.
                int startPair = Math.max(Math.max(leftBase, pos), leftBase + ((rightBase - windowEnd)));
                int tempEnd = Math.min(endRight, windowEnd);

                int endPair = tempEnd;
                // For kind 1, endPair is also pulled in by one base for each base that pos lies
                // past leftBase.
                if (kind == 1)
                    endPair = Math.min(endPair, (endRight - ((pos - leftBase))));
                int effectiveBonds = (1 + endPair) - startPair;
                float candidateDG = computeFreeEnergy(startPair, endPair);
                switch (kind)
                {
                    case 0:
                    case 1:
                        // The stem goes to the end grids when pos + 4 exceeds endRight -
                        // effectiveBonds + 1. In the example, pos 2 with 3 bonds tests 6 > 6,
                        // which is false, so it goes to the internal grids; pos 3 with 4 bonds
                        // tests 7 > 5, which is true.
                        if ((pos + 4) > (endRight - effectiveBonds) + 1)
                        {
                            if ((effectiveBonds >= minDimerStem) && (candidateDG < selfDimerEndDgMatrix[pos - leftOffset][column]))
                            {
                                selfDimerEndDgMatrix[pos - leftOffset][column] = candidateDG;
                                selfDimerEndBondBestMatrix[pos - leftOffset][column] = (byte) effectiveBonds;
                            }
                        }
                        else if ((effectiveBonds >= minDimerStem) && (candidateDG < selfDimerBestMatrix[pos - leftOffset][column]))
                        {
                            selfDimerBestMatrix[pos - leftOffset][column] = candidateDG;
                            selfDimerBondBestMatrix[pos - leftOffset][column] = (byte) effectiveBonds;
                        }
                        break;

                    case 2:
                        if ((pos + 4) > (endRight - effectiveBonds) + 1)
                        {
                            // Kind 2 has no effectiveBonds check here, so a clipped seed stem with
                            // fewer than minHairpinStem bonds can still be stored. The scans pass
                            // only seed runs that reached minHairpinStem before clipping.
                            if (candidateDG < hairpinEndDgMatrix[pos - leftOffset][column])
                            {
                                hairpinEndDgMatrix[pos - leftOffset][column] = candidateDG;
                                hairpinEndBondBestMatrix[pos - leftOffset][column] = (byte) effectiveBonds;
                            }
                        }
                        else if (candidateDG < hairpinBestMatrix[pos - leftOffset][column])
                        {
                            hairpinBestMatrix[pos - leftOffset][column] = candidateDG;
                            hairpinBondBestMatrix[pos - leftOffset][column] = (byte) effectiveBonds;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Uses the same clipping and minimum-keeping as recordHairpinBest, but starts are clamped at 0
     * instead of leftOffset, rows are the absolute start, and the end-versus-internal test looks
     * at the right end of the window.
     */
    protected void recordDimerBest(int kind, int rightBase, int leftBase, int bonds) {
        int startLeft = rightBase - (bonds - 1);
        int endRight = leftBase + (bonds - 1);
        int loopMin = 3;

        switch (kind)
        {
            case 0:
            case 1:
                loopMin = minDimerStem;
                break;

            case 2:
                loopMin = minHairpinStem;
                break;

            default:
                break;
        }
        for (int column = 0; column < columnCount; column++)
        {
            int len = minLength + column;
            int windowStart = Math.max(0, (startLeft + loopMin) - len);
            int lastHairpinPos = endRight - (loopMin - 1);
            for (int pos = windowStart; pos <= lastHairpinPos; pos++)
            {
                int windowEnd = (pos + len) - 1;
                int startPair = Math.max(Math.max(leftBase, pos), leftBase + ((rightBase - windowEnd)));
                int endPair = Math.min(endRight, windowEnd);
                if (kind == 1)
                    endPair = Math.min(endPair, endRight - (pos - leftBase));
                int effectiveBonds = (1 + endPair) - startPair;
                float candidateDG = computeFreeEnergy(startPair, endPair);
                switch (kind)
                {
                    case 0:
                    case 1:
                        // The stem counts as an end structure when windowEnd - 4 is below
                        // startLeft + effectiveBonds - 1. With startLeft 17 and 3 bonds, windowEnd
                        // 19 gives 15 < 19 and the end grids; windowEnd 25 gives 21 < 19, which
                        // fails, and the internal grids.
                        if ((windowEnd - 4) < (startLeft + effectiveBonds) - 1)
                        {
                            if ((effectiveBonds >= minDimerStem) && (candidateDG < selfDimerEndMatrix[pos][column]))
                            {
                                selfDimerEndMatrix[pos][column] = candidateDG;
                                selfDimerEndBondMatrix[pos][column] = (byte) effectiveBonds;
                            }
                        }
                        else if ((effectiveBonds >= minDimerStem) && (candidateDG < selfDimerDgMatrix[pos][column]))
                        {
                            selfDimerDgMatrix[pos][column] = candidateDG;
                            selfDimerBondMatrix[pos][column] = (byte) effectiveBonds;
                        }
                        break;

                    case 2:
                        if ((windowEnd - 4) < (startLeft + effectiveBonds) - 1)
                        {
                            if (candidateDG < hairpinEndMatrix[pos][column])
                            {
                                hairpinEndMatrix[pos][column] = candidateDG;
                                hairpinEndBondMatrix[pos][column] = (byte) effectiveBonds;
                            }
                        }
                        else if (candidateDG < dgMatrix[pos][column])
                        {
                            dgMatrix[pos][column] = candidateDG;
                            hairpinBondMatrix[pos][column] = (byte) effectiveBonds;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Spreads one stem over the dimer grids with the same clipping as recordDimerBest but with no
     * end-versus-internal split.
     */
    protected void recordDimerCore(int kind, int rightBase, int leftBase, int bonds) {
        int startLeft = rightBase - (bonds - 1);
        int endRight = leftBase + (bonds - 1);
        int loopMin = 3;
        switch (kind)
        {
            case 0:
            case 1:
                loopMin = minDimerStem;
                break;

            case 2:
                loopMin = minHairpinStem;
                break;

            default:
                break;
        }
        for (int column = 0; column < columnCount; column++)
        {
            int len = minLength + column;
            int windowStart = Math.max(0, (startLeft + loopMin) - len);
            int lastHairpinPos = endRight - (loopMin - 1);
            for (int pos = windowStart; pos <= lastHairpinPos; pos++)
            {
                int windowEnd = (pos + len) - 1;
                int startPair = Math.max(Math.max(leftBase, pos), leftBase + ((rightBase - windowEnd)));
                int endPair = Math.min(endRight, windowEnd);
                if (kind == 1)
                    endPair = Math.min(endPair, endRight - (pos - leftBase));
                int effectiveBonds = (1 + endPair) - startPair;
                float candidateDG = computeFreeEnergy(startPair, endPair);
                switch (kind)
                {
                    case 0:
                    case 1:
                        // The grids start at 0 and a cell changes only on a lower value, so only
                        // negative ΔG reaches them; kinds 0 and 1 also need at least minDimerStem
                        // clipped bonds.
                        if ((effectiveBonds >= minDimerStem) && (candidateDG < dimerRunMatrix[pos][column]))
                        {
                            dimerRunMatrix[pos][column] = candidateDG;
                            dimerLengthMatrix[pos][column] = effectiveBonds;
                        }
                        break;

                    case 2:
                        if (candidateDG < dimerDgMatrix[pos][column])
                        {
                            dimerDgMatrix[pos][column] = candidateDG;
                            dimerBondMatrix[pos][column] = effectiveBonds;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills runMatrix with repeat counts, first from dinucleotide runs and then from single-base
     * runs. Every run of at least minRepeatLength units goes to recordRepeatRuns, which keeps the
     * larger unit count per window. The scan needs at least three bases.
     */
    protected void scanRepeats() {
        runMatrix = new int[baseCount][columnCount];
        // dinucleotide repeats, starting at even and at odd positions
        for (int phase = 0; phase <= 1; phase++)
        {
            // runLength counts units and starts at 1 for the pair at windowStart.
            int runLength = 1;
            int windowStart = phase;
            char charAtWindowStartBase = bases.charAt(phase);
            char charAtWindowStartPostBase = bases.charAt(phase + 1);
            // pos steps by two and stops before baseCount - 1, so pos + 1 is always a valid index.
            // For example, CACACAG in phase 0 matches CA at 2 and at 4, ends with runLength 3, and
            // is recorded as 3 units starting at 0.
            for (int pos = phase + 2; pos < baseCount - 1; pos += 2)
                if ((bases.charAt(pos) != charAtWindowStartBase) || (bases.charAt(pos + 1) != charAtWindowStartPostBase))
                {
                    if (runLength >= minRepeatLength)
                        recordRepeatRuns(windowStart, runLength, 2);
                    windowStart = pos;
                    runLength = 1;
                    charAtWindowStartBase = bases.charAt(pos);
                    charAtWindowStartPostBase = bases.charAt(pos + 1);
                }
                else
                {
                    runLength++;
                }

            if (runLength >= minRepeatLength)
                recordRepeatRuns(windowStart, runLength, 2);
        }

        // Single-base runs use the same scheme with a one-base unit. A homopolymer also matches
        // the dinucleotide scan: AAAA gives 2 units there and 4 here, and the larger count wins in
        // runMatrix.
        int runLength = 1;
        int windowStart = 0;
        char charAtWindow = bases.charAt(0);
        for (int pos = 1; pos < baseCount; pos++)
            if (bases.charAt(pos) != charAtWindow)
            {
                if (runLength >= minRepeatLength)
                {
                    recordRepeatRuns(windowStart, runLength, 1);
                }
                windowStart = pos;
                runLength = 1;
                charAtWindow = bases.charAt(pos);
            }
            else
            {
                runLength++;
            }

        if (runLength >= minRepeatLength)
            recordRepeatRuns(windowStart, runLength, 1);
    }

    /**
     * Lists every N and marks avoidFlags for each start whose window, at each length, covers it.
     */
    protected void findAmbiguousPositions() {
        // The Vector's initial capacity and growth step are a tenth of the length plus 2.
        int sizeHint = 2 + baseCount / 10;
        Vector nPositions = new Vector(sizeHint, sizeHint);
        for (int pos = 0; pos < baseCount; pos++)
        {
            if (bases.charAt(pos) != 'N')
                continue;
            nPositions.add(pos);
        }

        ambiguousCount = nPositions.size();
        ambiguousPositions = new int[ambiguousCount];
        avoidFlags = new boolean[baseCount][columnCount];
        for (int idx = 0; idx < ambiguousCount; idx++)
        {
            int position = ((Integer) nPositions.get(idx)).intValue();
            ambiguousPositions[idx] = position;
            for (int column = 0; column < columnCount; column++)
            {
                // An N at 30 with window length 18, for example, marks starts 13 to 30; an N at 5
                // marks starts 0 to 5 because of the clamp.
                int startPos = Math.max(0, position - ((minLength + column) - 1));
                for (int pos = startPos; pos <= position; pos++)
                    avoidFlags[pos][column] = true;

            }

        }

    }

    /**
     * Counts Ns with startPos <= index <= endPos by a linear pass, and returns 0 while
     * ambiguousCount is 0.
     */
    protected int countAmbiguousBetween(int startPos, int endPos) {
        int count = 0;
        if (ambiguousCount > 0)
        {
            for (int idx = 0; idx < ambiguousCount; idx++)
                if ((ambiguousPositions[idx] >= startPos) && (ambiguousPositions[idx] <= endPos))
                    count++;

        }
        return count;
    }

    /**
     * Credits one run to every window that holds at least minRepeatLength of its units. units is
     * the length of the run in bases. For each window, the bases past its end (overlapStart) and
     * before its start (overlapEnd) are removed, and the rest is divided back into units.
     */
    protected void recordRepeatRuns(int startPos, int length, int unitSize) {
        int units = length * unitSize;
        int endPos = (startPos + units) - 1;
        for (int column = 0; column < columnCount; column++)
        {
            int len = minLength + column;
            // For example, a dinucleotide run at 10 with 3 units covers 6 bases ending at 15. For
            // length 18 the starts go from max(0, -4) = 0 to 12, and at start 12 two bases fall
            // before the window, which leaves 4 bases, or 2 units.
            int windowStart = (startPos + (minRepeatLength * unitSize)) - len;
            int lastRepeatPos = endPos - (minRepeatLength * unitSize - 1);
            for (int pos = Math.max(0, windowStart); pos <= lastRepeatPos; pos++)
            {
                int windowEnd = (pos + len) - 1;
                int overlapStart = Math.max(0, endPos - windowEnd);
                int overlapEnd = Math.max(0, pos - startPos);
                int effectiveUnits = units - overlapStart - overlapEnd;
                int existing = runMatrix[pos][column];
                int candidate = effectiveUnits / unitSize;
                runMatrix[pos][column] = Math.max(existing, candidate);
            }

        }

    }

    /**
     * For ACG, for example, prefixEnergy[2] is the AC step value plus the CG step value, and
     * computeFreeEnergy(1, 2) uses only the CG step. Entry 0 is 0.
     */
    protected void computePrefixSums() {
        prefixEnergy = new float[baseCount];
        prefixEntropy = new float[baseCount];
        prefixEnergy[0] = 0.0F;
        prefixEntropy[0] = 0.0F;
        for (int j = 1; j < baseCount; j++)
        {
            prefixEnergy[j] = prefixEnergy[j - 1] + enthalpyTable[baseCodes[j - 1]][baseCodes[j]];
            prefixEntropy[j] = prefixEntropy[j - 1] + entropyTable[baseCodes[j - 1]][baseCodes[j]];
        }

    }

    /**
     * Returns 0 unless both inputs are at least 1, and otherwise weights dg2 more heavily; dg1 10
     * and dg2 20 give 3 + 14 - 25 = -8.
     */
    protected float computePairScore(float dg1, float dg2) {
        if ((dg2 < 1.0F) || (dg1 < 1.0F))
            return 0.0F;
        return (dg1 * 0.3F) + (dg2 * 0.7F) - 25F;
    }

    protected float computeTmBetween(int startPos, int endPos) {
        // Reversed bounds are swapped, so the order of the arguments does not matter here, unlike
        // in computeFreeEnergy.
        if (endPos < startPos)
        {
            int temp = startPos;
            startPos = endPos;
            endPos = temp;
        }
        // ΔH and ΔS over the steps from startPos to endPos come from the prefix sums in constant
        // time, and each end adds its row-0 table entry.
        float deltaH = prefixEnergy[endPos] - prefixEnergy[startPos];
        float deltaS = prefixEntropy[endPos] - prefixEntropy[startPos];
        deltaH += enthalpyTable[0][baseCodes[startPos]] + enthalpyTable[0][baseCodes[endPos]];
        // The salt term scales with the number of neighbour steps. For a 20-mer, endPos - startPos
        // is 19, so 0.000368 * 19 * logSaltEquiv is added to ΔS.
        deltaS = (float) (deltaS + (entropyTable[0][baseCodes[startPos]] + entropyTable[0][baseCodes[endPos]])
                + 0.000368 * (endPos - startPos) * logSaltEquiv);
        // ΔH divided by ΔS plus gasTermConc gives kelvin, and subtracting 273.15 gives °C.
        return (deltaH / (deltaS + gasTermConc)) - 273.15F;
    }

    /**
     * ΔG at the inherited temperature, converted to kelvin, from the same ΔH and ΔS sums as
     * computeTmBetween. Bounds are not swapped; the record methods pass startPair <= endPair
     * whenever the clipped stem is not empty.
     */
    protected float computeFreeEnergy(int startPos, int endPos) {
        float deltaH = prefixEnergy[endPos] - prefixEnergy[startPos];
        float deltaS = prefixEntropy[endPos] - prefixEntropy[startPos];
        deltaH += enthalpyTable[0][baseCodes[startPos]] + enthalpyTable[0][baseCodes[endPos]];
        deltaS = (float) (deltaS + (entropyTable[0][baseCodes[startPos]] + entropyTable[0][baseCodes[endPos]])
                + 0.000368 * (endPos - startPos) * logSaltEquiv);
        return deltaH - (temperature + 273.15F) * deltaS;
    }

    /**
     * Slides the second stretch along the first and looks for runs where the codes are identical,
     * not complementary. A run of three or more equal bases, or one reaching the last overlap
     * position with a span of at least MIN_RUN_SPAN, is scored over its posA range. [0] holds the
     * lowest internal ΔG and [1] the lowest near-end ΔG, and bestLength and matchCount get their
     * run lengths.
     */
    protected float[] findBestStemPair(int startPos1, int length, int startPos2, int length2) {
        float[] dgArray = {
            0.0F, 0.0F
        };
        matchCount = 0;
        bestLength = 0;
        int extremity = 3;
        int windowStart = -(length2 - extremity);
        int windowEnd = length - extremity;
        // For example, length 10 and length2 8 give shifts -5 to 7. Shift -5 lines up the first 3
        // bases of stretch 1 with the last 3 of stretch 2; shift 7 lines up the last 3 of stretch
        // 1 with the first 3 of stretch 2.
        for (int shift = windowStart; shift <= windowEnd; shift++)
        {
            int runEnd = -1;
            int runStart = -1;
            int runPartner = -1;
            int bonds = 0;
            if (shift < 0)
                bonds = Math.min(length, length2 + shift);
            else
                bonds = Math.min(length2, length - shift);
            for (int step = 0; step < bonds; step++)
            {
                int posA = 0;
                int posB = 0;
                if (shift < 0)
                {
                    posA = startPos1 + step;
                    posB = (startPos2 + step) - shift;
                }
                else
                {
                    posA = (startPos1 + step) + shift;
                    posB = startPos2 + step;
                }
                // runStart and runPartner remember the first matching pair, and runEnd moves only
                // on later matches, so a single match leaves runEnd at -1.
                if (baseCodes[posA] == baseCodes[posB])
                {
                    if (runStart < 0)
                    {
                        runStart = posA;
                        runPartner = posB;
                    }
                    else
                    {
                        runEnd = posA;
                    }
                    // A run still matching at the last overlap position is scored here, because no
                    // mismatch will follow to close it.
                    if (step + 1 == bonds && (runEnd - runStart) >= ReactionConstants.MIN_RUN_SPAN)
                    {
                        float candidateDG = computeFreeEnergy(runStart, runEnd);
                        // A run is internal when it ends at least four bases before the last base
                        // of stretch 1 and its partner starts at least four bases after startPos2;
                        // otherwise it goes to [1]. Both slots start at 0, so only negative ΔG is
                        // kept.
                        if (((runEnd + 4) < startPos1 + length) && (runPartner - 4) >= startPos2)
                        {
                            if (candidateDG < dgArray[0])
                            {
                                dgArray[0] = candidateDG;
                                bestLength = (1 + runEnd) - runStart;
                            }
                        }
                        else if (candidateDG < dgArray[1])
                        {
                            dgArray[1] = candidateDG;
                            matchCount = (1 + runEnd) - runStart;
                        }
                    }
                    continue;
                }
                // On a mismatch, a run of at least extremity bases (runEnd >= runStart + 2) is
                // scored; the run state is then cleared whether or not it was scored.
                if (runStart >= 0 && runEnd >= (runStart + extremity) - 1)
                {
                    float candidateDG = computeFreeEnergy(runStart, runEnd);
                    if (((runEnd + 4) < startPos1 + length) && (runPartner - 4) >= startPos2)
                    {
                        if (candidateDG < dgArray[0])
                        {
                            dgArray[0] = candidateDG;
                            bestLength = (1 + runEnd) - runStart;
                        }
                    }
                    else if (candidateDG < dgArray[1])
                    {
                        dgArray[1] = candidateDG;
                        matchCount = (1 + runEnd) - runStart;
                    }
                }
                runEnd = -1;
                runStart = -1;
                runPartner = -1;
            }

        }
        return dgArray;
    }

    /**
     * Clears every tally that buildReport sums.
     */
    protected void resetCounters() {
        ambiguousBaseCount = 0;
        runCount = 0;
        positionCount = 0;
        lowTaCount = 0;
        highTaCount = 0;
        lowTmCount = 0;
        highTmCount = 0;
        dimerCount = 0;
        hairpinCount = 0;
        avoidedCount = 0;
    }

    /**
     * Copies window (startPos, column) into oligo, and needs runMatrix and tmMatrix filled for
     * that cell. Any exception, such as an index out of range, is printed, and the oligo is left
     * partly filled.
     */
    protected void fillOligo(int startPos, int column, Oligo oligo) {
        try
        {
            // This is the 1-based position of the first base: startPos 0 with offset 0 is reported
            // as 1.
            oligo.setStartPos(startPos + offset + 1);
            oligo.setBases(bases.substring(startPos, startPos + minLength + column));
            oligo.setLength(minLength + column);
            oligo.setRunLength(runMatrix[startPos][column]);
            // Formatting with oneDecimalFormat and parsing back stores Tm and GC% rounded to that
            // format's precision.
            oligo.setTm(oneDecimalFormat.parse(oneDecimalFormat.format(tmMatrix[startPos][column])).floatValue());
            oligo.setGCPer(oneDecimalFormat.parse(oneDecimalFormat.format(gcPercent(startPos, column))).floatValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works like fillOligo, but the reported position is startPos + offset + length, the 1-based
     * index of the window's last base: start 100, length 20 and offset 0 give 120, covering
     * 0-based 100 to 119. The bases pass through formatSequence first.
     */
    protected void fillOligoRange(int startPos, int column, Oligo oligo) {
        try
        {
            oligo.setStartPos(startPos + offset + column + minLength);
            oligo.setLength(minLength + column);
            oligo.setBases(formatSequence(bases.substring(startPos, startPos + minLength + column)));
            oligo.setRunLength(runMatrix[startPos][column]);
            oligo.setTm(oneDecimalFormat.parse(oneDecimalFormat.format(tmMatrix[startPos][column])).floatValue());
            oligo.setGCPer(oneDecimalFormat.parse(oneDecimalFormat.format(gcPercent(startPos, column))).floatValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getNoteFlag() {
        return hasNote;
    }

    /**
     * length is a column, not a base count, so the window covers minLength + length bases; 11 G or
     * C in a 20-base window gives 55.0.
     */
    protected float gcPercent(int startPos, int length) {
        int gcCount = 0;
        for (int pos = startPos; pos < startPos + minLength + length; pos++)
        {
            char currentBase = bases.charAt(pos);
            if ((currentBase == 'C') || (currentBase == 'G'))
                gcCount++;
        }

        return 100F * gcCount / (minLength + length);
    }

    /**
     * gcRunsForward[p] counts the consecutive G or C ending at p, capped at maxRunLength. AGCC,
     * for example, gives 0, 1, 2, 3. At least two bases are needed.
     */
    protected void computeGcRunsForward() {
        int maxRunLength = 3;
        gcRunsForward = new byte[baseCount];
        gcRunsForward[1] = gcRunsForward[0] = 0;
        char firstBase = bases.charAt(0);
        if ((firstBase == 'C') || (firstBase == 'G'))
            gcRunsForward[0] = 1;
        char secondBase = bases.charAt(1);
        if ((secondBase == 'C') || (secondBase == 'G'))
            if (gcRunsForward[0] == 1)
                gcRunsForward[1] = 2;
            else
                gcRunsForward[1] = 1;
        // From index 2 on, each entry is rebuilt by walking back at most three bases and stopping
        // at the first base that is not G or C.
        for (int pos = 2; pos < baseCount; pos++)
        {
            gcRunsForward[pos] = 0;
            for (int back = 0; back < maxRunLength; back++)
            {
                char currentBase = bases.charAt(pos - back);
                if ((currentBase != 'C') && (currentBase != 'G'))
                    break;
                gcRunsForward[pos] = ++gcRunsForward[pos];
            }

        }

    }

    /**
     * Mirror of computeGcRunsForward: gcRunsBackward[p] counts the consecutive G or C starting at
     * p, capped at 3, so CCGA gives 3, 2, 1, 0.
     */
    protected void computeGcRunsBackward() {
        int maxRunLength = 3;

        gcRunsBackward = new byte[baseCount];
        gcRunsBackward[baseCount - 2] = gcRunsBackward[baseCount - 1] = 0;
        char firstBase = bases.charAt(baseCount - 1);
        if ((firstBase == 'C') || (firstBase == 'G'))
            gcRunsBackward[baseCount - 1] = 1;
        char secondBase = bases.charAt(baseCount - 2);
        if ((secondBase == 'C') || (secondBase == 'G'))
            if (gcRunsBackward[baseCount - 1] == 1)
                gcRunsBackward[baseCount - 2] = 2;
            else
                gcRunsBackward[baseCount - 2] = 1;

        // Positions before the last two walk forward up to three bases; the last two were set
        // above because pos + 2 would pass the end.
        for (int pos = 0; pos < baseCount - 2; pos++)
        {
            gcRunsBackward[pos] = 0;
            for (int ahead = 0; ahead < maxRunLength; ahead++)
            {
                char currentBase = bases.charAt(pos + ahead);
                if ((currentBase != 'C') && (currentBase != 'G'))
                    break;
                gcRunsBackward[pos] = ++gcRunsBackward[pos];
            }

        }

    }

    /**
     * Counts G and C in the five bases ending at position, inclusive, so position must be at least
     * 4.
     */
    public int countGcBefore(int position) {
        int windowSize = 5;
        int gcCount = 0;
        for (int step = 0; step < windowSize; step++)
        {
            char currentBase = bases.charAt(position - step);
            if ((currentBase == 'C') || (currentBase == 'G'))
                gcCount++;
        }

        return gcCount;
    }

    /**
     * Counts G and C in the five bases starting at position, so position + 4 must be below the
     * length of bases.
     */
    public int countGcAfter(int position) {
        int windowSize = 5;
        int gcCount = 0;
        for (int step = 0; step < windowSize; step++)
        {
            char currentBase = bases.charAt(position + step);
            if ((currentBase == 'C') || (currentBase == 'G'))
                gcCount++;
        }

        return gcCount;
    }

    /**
     * Labels appear in a fixed order, each preceded by two spaces. For example, runCount 2 and
     * hairpinCount 1 give "  Runs: 2  Hairpin: 1" when integerFormat prints plain integers.
     */
    protected String buildReport() {
        StringBuffer report = new StringBuffer();
        // problemCount is the sum of all ten tallies and is set on every call, even when the
        // report stays empty.
        problemCount = positionCount + hairpinCount + dimerCount + runCount
                + ambiguousBaseCount + highTmCount + lowTmCount + highTaCount + lowTaCount + avoidedCount;
        if (problemCount > 0)
        {
            if (ambiguousBaseCount > 0)
            {
                report.append("  AmbiguousBase: ");
                report.append(integerFormat.format(ambiguousBaseCount));
            }
            if (positionCount > 0)
            {
                report.append("  Position: ");
                report.append(integerFormat.format(positionCount));
            }
            if (runCount > 0)
            {
                report.append("  Runs: ");
                report.append(integerFormat.format(runCount));
            }
            if (hairpinCount > 0)
            {
                report.append("  Hairpin: ");
                report.append(integerFormat.format(hairpinCount));
            }
            if (dimerCount > 0)
            {
                report.append("  Dimer: ");
                report.append(integerFormat.format(dimerCount));
            }
            if (highTmCount > 0)
            {
                report.append("  High Tm: ");
                report.append(integerFormat.format(highTmCount));
            }
            if (lowTmCount > 0)
            {
                report.append("  Low Tm: ");
                report.append(integerFormat.format(lowTmCount));
            }
            if (highTaCount > 0)
            {
                report.append("  High Ta Estimated: ");
                report.append(integerFormat.format(highTaCount));
            }
            // The avoided-region entry is written before Low Ta, so the order of the labels
            // differs from the order of the sum above.
            if (avoidedCount > 0)
            {
                report.append("  Primer Falls in the Avoided region: ");
                report.append(integerFormat.format(avoidedCount));
            }
            if (lowTaCount > 0)
            {
                report.append("  Low Ta Estimated: ");
                report.append(integerFormat.format(lowTaCount));
            }
        }
        return report.toString();
    }

    protected abstract int getPrimerCount();

    public abstract int getStemCount();

    protected abstract float computeHairpinDg(int startPos, int endPos);

    protected abstract float computeDimerDg(int startPos, int endPos);

    protected abstract void computeTmValues();

    protected abstract List getOligoList();

    /**
     * fillOligoRange passes each window's bases through this before storing them.
     */
    protected abstract String formatSequence(String s);

    protected abstract boolean isValid();

    /**
     * These getters return the arrays themselves, so a caller's writes change this object's state.
     */
    public int[] getBaseCodes() {
        return baseCodes;
    }

    public float[] getPrefixEnergy() {
        return prefixEnergy;
    }

    public float[] getPrefixEntropy() {
        return prefixEntropy;
    }

    public int[][] getRunMatrix() {
        return runMatrix;
    }

    public int[] getAmbiguousPositions() {
        return ambiguousPositions;
    }

    public boolean[][] getAvoidFlags() {
        return avoidFlags;
    }

    public String getSequence() {
        return sequence;
    }

    /**
     * Only uppercases: unlike the full constructors, it neither normalizes nor updates
     * sequenceLength, bases or baseCodes.
     */
    public void setSequence(String sequence) {
        this.sequence = sequence.toUpperCase();
    }

    public int getOffset() {
        return offset;
    }

    public int getSnpPosition() {
        return snpPosition;
    }

    /**
     * Changes one code in place without recomputing the prefix sums, so computePrefixSums must run
     * again for energies to reflect the change.
     */
    public void setBaseCode(int position, int code) {
        baseCodes[position] = code;
    }

    /**
     * For example, 25 bases give one row: 1, a tab, blocks of 10, 10 and 5 bases each followed by
     * a space, then a newline. A second row would start with 81.
     */
    public String formatSequenceBlocks() {
        // start number, tab, then up to 80 bases per row with a space after every 10 bases.
        int n = bases.length();
        // n + n % 80 + 1 is only the starting capacity; the buffer grows as needed.
        StringBuffer b = new StringBuffer(n + n % 80 + 1);
        for (int j = 0; j < n; j += 80)
        {
            String row = bases.substring(j, Math.min(j + 80, n));
            StringBuffer chunk = new StringBuffer(row.length() + 7);
            for (int k = 0; k < row.length(); k += 10)
            {
                String block = row.substring(k, Math.min(k + 10, row.length())) + ' ';
                chunk.append(block);
            }
            b.append((j + 1) + "\t" + chunk.toString() + "\n");
        }
        return b.toString();
    }

    public Snp getSnp() {
        return snp;
    }

    /**
     * Scores self-complementary runs of one primer in two antiparallel alignments and returns the
     * lowest internal and 3'-end ΔG with their bond counts. The first alignment, for shifts i from
     * 1 to seq_len - 3, tests base pos against com at seq_len - pos + i - 1. The second, for i
     * from 3 to seq_len - 1, tests pos against rev_com at seq_len - i - 1 + pos. Runs of three or
     * more are scored with freeEnergy over the top-strand bases and rounded through a
     * DecimalFormat.
     */
    public BondsDGInfo computeSelfDimers(StringBuffer tempBuffer) {
        BondsDGInfo selfDimers_Junction = new BondsDGInfo();
        StringBuffer com = new StringBuffer(SecStructure.ComplSequence(tempBuffer).toString());
        StringBuffer rev_com = SecStructure.revSequence(com);
        StringBuffer rev = new StringBuffer(SecStructure.revSequence(tempBuffer).toString());
        int seq_len = tempBuffer.length();
        float fin_delta_G = 0.0F;
        String output_str = "";
        DecimalFormat oneDecForm = new DecimalFormat("###0.#;-##0.#");
        for (int i = 0; i < seq_len; i++)
        {

            // alignment against the complement, shifted by i
            if (i <= seq_len - 3)
            {
                StringBuffer bondLine = new StringBuffer(2 * seq_len + 10);
                int bond_cnt = 0;
                // This alignment skips shift 0.
                if (i != 0)
                {
                    Dimer output = null;
                    for (int pos = i; pos <= seq_len; pos++)
                    {
                        // The extra pass at pos == seq_len forces the last run at this shift to
                        // be scored.
                        if (pos != seq_len && tempBuffer.charAt(pos) == com.charAt(seq_len - pos + i - 1))
                        {
                            bond_cnt++;
                        }
                        else if (bond_cnt < 3 && (bond_cnt != 3 || pos < seq_len - 3) && (bond_cnt != 3 || -i + pos > 5))
                        {
                            // A mismatch after fewer than three matches only resets the count; a
                            // run of three or more goes on to scoring.
                            bond_cnt = 0;
                        }
                        else
                        {
                            // bondedBases is the bond_cnt top-strand bases ending just before pos;
                            // pos 12 with bond_cnt 4 takes indexes 8 to 11.
                            String bondedBases = tempBuffer.toString();
                            bondedBases = bondedBases.substring(0, pos);
                            bondedBases = bondedBases.substring(bondedBases.length() - bond_cnt);
                            fin_delta_G = freeEnergy(bondedBases);
                            try
                            {
                                fin_delta_G = oneDecimalFormat.parse(oneDecimalFormat.format(fin_delta_G)).floatValue();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // output holds the last run accepted at this shift, so a later run at
                            // the same shift is recorded only when its rounded ΔG is lower.
                            if (output != null && fin_delta_G >= output.getDg())
                            {
                                bond_cnt = 0;
                                continue;
                            }
                            // The top line is the primer between its labels, the bottom line is
                            // rev indented by i spaces, and bondLine is padded to the longer of
                            // the two plus one so setCharAt stays in range.
                            output_str = "5' " + tempBuffer.toString() + " 3'";
                            StringBuffer topLine = new StringBuffer(output_str);
                            String space_String = "";
                            int k = 0;

                            while (k < i)
                            {
                                space_String += " ";
                                k++;
                            }
                            output_str = space_String + "3' " + rev.toString() + " 5'";
                            StringBuffer bottomLine = new StringBuffer(output_str);

                            k = 0;
                            while (k <= Math.max(topLine.length(), bottomLine.length()))
                            {
                                bondLine.append(' ');
                                k++;
                            }
                            int alignment = 0;

                            // Every matching column at this shift first gets (char) 166, and the
                            // scored run is then overwritten with '|'; the +3 skips the
                            // three-character 5' label.
                            for (int i1 = i; i1 < seq_len; i1++)
                            {
                                alignment = i1;
                                if (tempBuffer.charAt(i1) == com.charAt(seq_len - i1 + i - 1))
                                    bondLine.setCharAt(alignment + 3, (char) 166);
                            }

                            int bottomEndBonds = 0;
                            int topEndBonds = 0;
                            // bottomEndBonds is set when the run's first column, pos + 3 -
                            // bond_cnt, is within six columns of the bottom 3' label at index i.
                            // For example, i 2, pos 9 and bond_cnt 4 give 8 <= 8, which makes it
                            // an end run.
                            if ((bottomEndBonds + pos + 3 - bond_cnt <= bottomLine.toString().lastIndexOf("3") + 6))
                                bottomEndBonds = bond_cnt;
                            else
                                bottomEndBonds = 0;

                            for (int i3 = 0; i3 < bond_cnt; i3++)
                                bondLine.setCharAt(i3 + pos + 3 - bond_cnt, '|');

                            // topEndBonds is set when the last '|' is within five columns of the
                            // top 3' label. A 20-base primer puts that label at 24, so a run whose
                            // last base is 17 ends at column 20 and counts, while one ending at
                            // base 15 does not.
                            if ((bondLine.toString().lastIndexOf("|") >= topLine.toString().lastIndexOf("3") - 5))
                                topEndBonds = bond_cnt;
                            else
                                topEndBonds = 0;
                            boolean atEnd = false;
                            // Either end test sends the run to the 3'-end slot, and otherwise it
                            // goes to the internal slot; each slot changes only when the new ΔG is
                            // below its current value.
                            if (bottomEndBonds != 0 || topEndBonds != 0)
                            {
                                atEnd = true;
                                if (selfDimers_Junction.itsDgValue3End > fin_delta_G)
                                {
                                    selfDimers_Junction.itsDgValue3End = fin_delta_G;
                                    selfDimers_Junction.itsBondValue3End = bond_cnt;
                                }
                            }
                            else
                            {
                                atEnd = false;
                                if (selfDimers_Junction.itsDgValueInternal > fin_delta_G)
                                {
                                    selfDimers_Junction.itsDgValueInternal = fin_delta_G;
                                    selfDimers_Junction.itsBondValueInternal = bond_cnt;
                                }
                            }
                            // bond_cnt is cleared after scoring, so the next run starts counting
                            // at the following match.
                            output = new Dimer(topLine.toString(), bottomLine.toString(), bondLine.toString(), fin_delta_G, atEnd, bondedBases);
                            bond_cnt = 0;
                        }
                    }
                }
            }
            // alignment against the reverse complement
            int bond_cnt = 0;
            // Second alignment, for i from 3 to seq_len - 1, compares bases 0..i with rev_com from
            // index seq_len - i - 1 onward; bond_cnt starts at 0 for each i.
            if (i > 2 && i <= seq_len - 1)
            {
                StringBuffer bondLine = new StringBuffer(2 * seq_len + 10);
                Dimer output = null;
                for (int pos = 0; pos <= i; pos++)
                {
                    if (tempBuffer.charAt(pos) == rev_com.charAt(seq_len - i - 1 + pos))
                        bond_cnt++;
                    // A run closes either on a mismatch or on a match at the last column i. In the
                    // second case pos is advanced so that the substring below includes that base,
                    // and the loop ends after this pass.
                    if ((pos == i && tempBuffer.charAt(pos) == rev_com.charAt(seq_len - i - 1 + pos))
                            || tempBuffer.charAt(pos) != rev_com.charAt(seq_len - i - 1 + pos))
                    {
                        if (pos == i && tempBuffer.charAt(pos) == rev_com.charAt(seq_len - i - 1 + pos))
                            pos++;
                    }
                    else
                    {
                        continue;
                    }
                    // Runs of fewer than three matches are dropped here.
                    if (bond_cnt < 3 && (seq_len - i - 1 < 0 || seq_len - i - 1 + pos - 4 > 2 || bond_cnt != 3))
                    {
                        bond_cnt = 0;
                        continue;
                    }
                    // bondedBases again takes the bond_cnt top-strand bases ending just before
                    // pos.
                    String bondedBases = tempBuffer.toString();
                    bondedBases = bondedBases.substring(0, pos);
                    bondedBases = bondedBases.substring(bondedBases.length() - bond_cnt);
                    fin_delta_G = freeEnergy(bondedBases);
                    try
                    {
                        // This alignment rounds with the local oneDecForm pattern instead of the
                        // inherited oneDecimalFormat.
                        fin_delta_G = oneDecForm.parse(oneDecForm.format(fin_delta_G)).floatValue();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (output != null && fin_delta_G >= output.getDg())
                    {
                        bond_cnt = 0;
                        continue;
                    }
                    String space1 = "";
                    int s1 = 0;
                    // Here the top line is indented by seq_len - i - 1 spaces and the bottom line
                    // starts at column 0, so the bond columns carry the same seq_len - i - 1 + 3
                    // offset.
                    while (s1 < seq_len - i - 1)
                    {
                        space1 += " ";
                        s1++;
                    }
                    output_str = space1 + "5' " + tempBuffer.toString() + " 3'";
                    StringBuffer topLine = new StringBuffer(output_str);
                    output_str = "3' " + rev.toString() + " 5'";
                    StringBuffer bottomLine = new StringBuffer(output_str);
                    s1 = 0;
                    while (s1 <= Math.max(topLine.length(), bottomLine.length()))
                    {
                        bondLine.append(' ');
                        s1++;
                    }

                    int alignment = 0;
                    for (int j3 = 0; j3 <= i; j3++)
                    {
                        alignment = j3;
                        if (tempBuffer.charAt(j3) == rev_com.charAt(seq_len - i - 1 + j3))
                        {
                            bondLine.setCharAt(seq_len - i - 1 + alignment + 3, (char) 166);
                        }
                    }

                    int bottomEndBonds = 0;
                    int topEndBonds = 0;
                    // Uses the same end tests as the first alignment with every column shifted by
                    // seq_len - i - 1. The bottom 3' label now sits at column 0, so the run's
                    // first column must be at most 6.
                    if ((bottomEndBonds + seq_len - i - 1 + pos + 3 - bond_cnt <= bottomLine.toString().lastIndexOf("3") + 6))
                        bottomEndBonds = bond_cnt;
                    else
                        bottomEndBonds = 0;
                    for (int i3 = 0; i3 < bond_cnt; i3++)
                        bondLine.setCharAt(i3 + seq_len - i - 1 + pos + 3 - bond_cnt, '|');

                    if ((bondLine.toString().lastIndexOf("|") >= topLine.toString().lastIndexOf("3") - 5))
                        topEndBonds = bond_cnt;
                    else
                        topEndBonds = 0;
                    if (bottomEndBonds == 0 && topEndBonds == 0)
                    {
                        if (selfDimers_Junction.itsDgValueInternal > fin_delta_G)
                        {
                            selfDimers_Junction.itsDgValueInternal = fin_delta_G;
                            selfDimers_Junction.itsBondValueInternal = bond_cnt;
                        }
                    }
                    else
                    {
                        if (selfDimers_Junction.itsDgValue3End > fin_delta_G)
                        {
                            selfDimers_Junction.itsDgValue3End = fin_delta_G;
                            selfDimers_Junction.itsBondValue3End = bond_cnt;
                        }
                    }
                    bond_cnt = 0;
                }
            }

        }

        return selfDimers_Junction;
    }

    /**
     * Looks for one hairpin per fold point and keeps the lowest internal and 3'-end ΔG. For each
     * centre c from 3 to len - 4 and shift 0 or 1, lt_arm holds the bases left of the fold,
     * reversed, and rt_arm holds the bases right of c, so index k in each sits the same distance
     * from the fold. The first run of three complementary pairs ends the walk for that fold; its
     * contiguous pairs are scored with freeEnergy and classified by where the last bond falls.
     */
    public BondsDGInfo computeHairpinInteractions(StringBuffer tempBuffer) {
        BondsDGInfo hairpins_Junction = new BondsDGInfo();
        String upperCommon = GeneralBundle.getValue("UP_CORNER1");
        String lowerCommon = GeneralBundle.getValue("DOWN_CORNER1");
        String midCommon = GeneralBundle.getValue("MID_BOND1");

        int mismatch_len = 0;
        int len = tempBuffer.length();
        int left_run = 0;
        boolean itsHairpinFlag = true;
        SecStructure.ComplSequence(tempBuffer);
        StringBuffer bond_line = new StringBuffer(2 * tempBuffer.length() + 1);
        StringBuffer upperLine = new StringBuffer(" ");
        for (int j = 0; j < tempBuffer.length(); j++)
            bond_line.append(' ');

        for (int center = 3; center < len - 3; center++)
        {
            for (int shift = 0; shift <= 1; shift++)
            {
                // With shift 0, lt_arm[k] is base c - 1 - k and rt_arm[k] is c + 1 + k, so k = 1
                // pairs c - 2 with c + 2 around three unpaired bases. With shift 1, c itself is
                // lt_arm[0], so k pairs c - k with c + 1 + k.
                StringBuffer lt_arm = new StringBuffer(tempBuffer.toString().substring(0, center - 1 + shift + 1));
                lt_arm.reverse();
                StringBuffer rt_arm = new StringBuffer(tempBuffer.toString().substring(center + 1, tempBuffer.length()));
                StringBuffer oligo = new StringBuffer(2 * tempBuffer.length() + 1);
                if (shift == 1)
                    upperLine.setCharAt(0, ' ');
                else
                    upperLine.setCharAt(0, tempBuffer.charAt(center));

                // The walk starts at k = 1 for shift 0 and at k = 2 for shift 1, so the first
                // tested pair encloses three or four bases.
                int armPos = shift != 1 ? 1 : 2;
                for (; armPos < lt_arm.length() && armPos < rt_arm.length() && itsHairpinFlag; armPos++)
                {
                    // left_run counts consecutive complementary pairs and drops to 0 on any
                    // mismatch.
                    if (lt_arm.charAt(armPos) != SecStructure.complement(rt_arm.charAt(armPos)))
                    {
                        left_run = 0;
                        continue;
                    }
                    left_run++;
                    // Reaching three pairs clears itsHairpinFlag, which also ends the outer walk
                    // after this pass, so each fold scores only its first qualifying run.
                    if (left_run >= 3)
                    {
                        if (left_run == 3 && (armPos >= rt_arm.length() - 1 - 7 + 3))
                        {
                            itsHairpinFlag = false;
                            mismatch_len = 4;
                        }
                        if (left_run >= 3)
                        {
                            itsHairpinFlag = false;
                            mismatch_len = 4;
                        }
                        if (itsHairpinFlag == false)
                        {
                            int bond_cnt = 0;
                            int mid_base = 0;

                            // This second pass starts again at k = 1. Pairs at or before armPos -
                            // 4, and pairs after a gap in the counted block, get only (char) 166.
                            // For a run at k = 4, 5 and 6 found when armPos is 6, pairs 4, 5 and 6
                            // and any that continue without a gap are counted, while a pair at 2
                            // is only marked.
                            for (int bondPos = 1; bondPos < lt_arm.length() && bondPos < rt_arm.length(); bondPos++)
                            {
                                if (lt_arm.charAt(bondPos) != SecStructure.complement(rt_arm.charAt(bondPos)))
                                {
                                    continue;
                                }
                                if (bondPos <= armPos - mismatch_len || (bondPos - mid_base != 1 && mid_base != 0))
                                {
                                    bond_line.setCharAt(bondPos, (char) 166);
                                    continue;
                                }
                                bond_cnt++;
                                // With shift 1, k = 1 pairs c - 1 with c + 2; it adds to bond_cnt
                                // but is marked (char) 166 and left out of oligo.
                                if (shift == 1 && bondPos == 1)
                                {
                                    bond_line.setCharAt(bondPos, (char) 166);
                                }
                                else
                                {
                                    bond_line.setCharAt(bondPos, '|');
                                    oligo.append(lt_arm.charAt(bondPos));
                                }
                                mid_base = bondPos;
                            }

                            // oligo was collected from lt_arm, which runs away from the fold, so
                            // reversing it restores the order the bases have in tempBuffer before
                            // freeEnergy.
                            oligo.reverse();
                            float fin_delta_G = freeEnergy(oligo.toString());
                            // A bond in the last four positions of rt_arm makes this a 3'-end
                            // hairpin; with rt_arm of length 12, a last '|' at index 8 or beyond
                            // goes to the 3'-end slot.
                            if ((bond_line.toString().lastIndexOf('|') >= rt_arm.length() - 4))
                            {
                                if (hairpins_Junction.itsDgValue3End > fin_delta_G)
                                {
                                    hairpins_Junction.itsDgValue3End = fin_delta_G;
                                    hairpins_Junction.itsBondValue3End = bond_cnt;
                                }
                            }
                            else
                            {
                                if (hairpins_Junction.itsDgValueInternal > fin_delta_G)
                                {
                                    hairpins_Junction.itsDgValueInternal = fin_delta_G;
                                    hairpins_Junction.itsBondValueInternal = bond_cnt;
                                }
                            }
                            if (upperLine.toString().equals(" "))
                                new StringBuffer().append(midCommon).append(bond_line).toString();
                            else
                                new StringBuffer().append(upperLine.toString()).append(bond_line).toString();
                            left_run = 0;
                        }
                    }
                }

                // Per-fold state is reset here, including the shared bond_line, which is blanked
                // rather than reallocated.
                left_run = 0;
                itsHairpinFlag = true;
                int len1 = bond_line.length();
                for (int j = 0; j < len1; j++)
                    bond_line.setCharAt(j, ' ');

                oligo = null;
            }

        }

        return hairpins_Junction;
    }

    /*
     * Returns the length of the longest run of one repeated base.
     */
    public int findLongestRepeat(StringBuffer myBuffer) {
        // Returns 0 when no base repeats, including for buffers shorter than two characters;
        // AAGTTTC gives 3.
        int maxRun = 0;
        int pos = 0;
        int len = myBuffer.length();

        // Each pass reads one run starting at pos and then moves pos past it, so no base starts
        // two passes.
        while (pos < len - 1)
        {
            StringBuffer let = new StringBuffer(2);
            StringBuffer alphaNum = new StringBuffer(len + 1);
            let.append(myBuffer.charAt(pos));
            int cnt = 1;
            alphaNum.append(myBuffer.charAt(pos));
            int j = pos + 1;
            while (j <= len - 1)
            {
                StringBuffer match = new StringBuffer(2);
                match.append(myBuffer.charAt(j));
                // Characters are compared as one-character strings, and equality means the run
                // continues. A run reaching the end of the buffer is scored inside this branch,
                // and pos moves to len - 1 to end the outer loop.
                if (let.toString().compareTo(match.toString()) == 0)
                {
                    cnt++;
                    alphaNum.append(match);
                    if (cnt >= 2 && j == len - 1)
                    {
                        if (cnt > maxRun)
                            maxRun = cnt;
                        pos = len - 1;
                    }
                    j++;
                    continue;
                }
                // A finished run of two or more updates maxRun and moves pos to its last base; the
                // pos++ below then steps to the base that broke it.
                if (cnt >= 2)
                {
                    if (cnt > maxRun)
                        maxRun = cnt;
                    pos += alphaNum.length() - 1;
                }
                pos++;
                break;
            }
        }
        return maxRun;
    }

    /**
     * Counts only uppercase C and G. An empty s gives 0 / 0, which is NaN in float arithmetic.
     */
    protected float computeGcFraction(String s) {
        int gcCount = 0;
        for (int k = 0; k < s.length(); k++)
        {
            char ch = s.charAt(k);
            if ((ch == 'C') || (ch == 'G'))
                gcCount++;
        }

        return 100.0F * gcCount / s.length();
    }

    /**
     * Reverses primer B and slides it along primer A. Each alignment keeps at least 3 overlapping
     * bases, so shift runs from 3 - len(B) to len(A) - 3. Complementary runs of 3 or more are scored
     * by ΔG and sorted into internal and 3'-end minima.
     */
    public BondsDGInfo computeHeterodimer(StringBuffer tempPrimerA, StringBuffer tempPrimerB) {
        // Only the two minima and their bond counts are returned; the display lines assembled per
        // run serve to place the bond columns that decide the internal or 3'-end slot.
        BondsDGInfo crossDimers = new BondsDGInfo();
        StringBuffer seq1 = new StringBuffer(tempPrimerA.toString());
        StringBuffer seq2 = new StringBuffer(tempPrimerB.toString());
        // With seq2 reversed, seq1[pos] is tested against the complement of seq2[pos - shift]; the
        // ΔG uses the original tempPrimerA bases of the run.
        seq2.reverse();
        int a_len = seq1.length();
        int b_len = seq2.length();
        int bond_cnt = 0;
        // The three display buffers are pre-filled with spaces so setCharAt can address any
        // column.
        int max_str_len = Math.max(a_len, b_len) + 3 + 3;
        StringBuffer line1_seq = new StringBuffer(2 * max_str_len);
        StringBuffer line2_seq = new StringBuffer(2 * max_str_len);
        StringBuffer line = new StringBuffer(2 * max_str_len);
        for (int k = 0; k < 2 * max_str_len; k++)
        {
            line1_seq.append(' ');
            line2_seq.append(' ');
            line.append(' ');
        }
        for (int shift = -b_len + 3; shift <= a_len - 3; shift++)
        {
            Dimer output = null;
            // For example, a_len 20, b_len 15 and shift -2 test pos 0 to 12 of seq1 against seq2
            // indexes 2 to 14.
            int overlap_end = Math.min(a_len, b_len + shift);
            for (int pos = Math.max(0, shift); pos < overlap_end + 1; pos++)
            {
                // The extra pass at pos == overlap_end closes a run that reaches the end of the
                // overlap.
                if (pos < overlap_end && seq1.charAt(pos) == SecStructure.complement(seq2.charAt(-shift + pos)))
                {
                    bond_cnt++;
                }
                else if (bond_cnt >= 3)
                {
                    // ΔG of the bond_cnt bases of tempPrimerA ending just before pos, rounded
                    // through oneDecimalFormat.
                    float cur_delta_G = freeEnergy(tempPrimerA.substring(pos - bond_cnt, pos));
                    try
                    {
                        cur_delta_G = oneDecimalFormat.parse(oneDecimalFormat.format(cur_delta_G)).floatValue();
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    if (output != null && output.getDg() < cur_delta_G)
                    {
                        bond_cnt = 0;
                    }
                    else
                    {
                        // line1_start is the column of seq1's first base: 3 after the label when
                        // shift >= 0, and pushed right by -shift when seq2 overhangs on the left.
                        // bond_start and bond_end are the run's columns on that line.
                        int line1_start = Math.max(3, -shift + 3);
                        int bond_start = pos - bond_cnt + line1_start;
                        int bond_end = pos + line1_start;
                        line1_seq.setCharAt(Math.max(0, -shift), '5');
                        line1_seq.setCharAt(Math.max(1, -shift + 1), '\'');
                        line1_seq.setCharAt(Math.max(2, -shift + 2), ' ');
                        int line1_i = Math.max(3, -shift + 3);
                        for (int k = 0; k < a_len; k++)
                        {
                            line1_seq.setCharAt(line1_i, seq1.charAt(k));
                            line1_i++;
                        }
                        line1_seq.setCharAt(line1_i, ' ');
                        line1_seq.setCharAt(line1_i + 1, '3');
                        line1_seq.setCharAt(line1_i + 2, '\'');
                        line2_seq.setCharAt(Math.max(0, shift), '3');
                        line2_seq.setCharAt(Math.max(1, shift + 1), '\'');
                        line2_seq.setCharAt(Math.max(2, shift + 2), ' ');
                        int line2_i = Math.max(3, shift + 3);
                        for (int k = 0; k < b_len; k++)
                        {
                            line2_seq.setCharAt(line2_i, seq2.charAt(k));
                            line2_i++;
                        }
                        line2_seq.setCharAt(line2_i, ' ');
                        line2_seq.setCharAt(line2_i + 1, '5');
                        line2_seq.setCharAt(line2_i + 2, '\'');
                        // Every complementary column gets (char) 166, and columns inside the
                        // scored run get '|'.
                        for (int line_i = 0; line_i < line1_seq.length() && line_i < line2_seq.length(); line_i++)
                        {
                            if ("ACGT".indexOf(line1_seq.charAt(line_i)) != -1 && "ACGT".indexOf(line2_seq.charAt(line_i)) != -1
                                    && line1_seq.charAt(line_i) == SecStructure.complement(line2_seq.charAt(line_i)))
                            {
                                if (line_i >= bond_start && line_i < bond_end)
                                    line.setCharAt(line_i, '|');
                                else
                                    line.setCharAt(line_i, (char) 166);
                            }
                            else
                            {
                                line.setCharAt(line_i, ' ');
                            }
                        }
                        String top_line = line1_seq.substring(0, line1_seq.toString().lastIndexOf("'") + 1);
                        String bottom_line = line2_seq.substring(0, line2_seq.toString().lastIndexOf("'") + 1);
                        line.substring(0, 1 + Math.max(line.toString().lastIndexOf("|"), line.toString().lastIndexOf((char) 166)));
                        // A run is internal only when at least seven columns remain after it on
                        // the top line and it starts at least seven columns after the bottom 3'
                        // label. Two 20-mers at shift 0 give a 26-column top line. A 4-base run
                        // ending before pos 12 starts at column 11 and is internal, since 11 + 4 +
                        // 7 <= 26 and 11 >= 7; a run ending at pos 20 starts at 19 and goes to the
                        // 3'-end slot.
                        if (bond_start + bond_cnt + 7 <= top_line.length() && bond_start >= bottom_line.indexOf("3'") + 7)
                        {
                            if (crossDimers.itsDgValueInternal > cur_delta_G)
                            {
                                crossDimers.itsDgValueInternal = cur_delta_G;
                                crossDimers.itsBondValueInternal = bond_cnt;
                            }
                        }
                        else
                        {
                            if (crossDimers.itsDgValue3End > cur_delta_G)
                            {
                                crossDimers.itsDgValue3End = cur_delta_G;
                                crossDimers.itsBondValue3End = bond_cnt;
                            }
                        }
                        bond_cnt = 0;
                    }
                }
                else
                {
                    bond_cnt = 0;
                }
            }
            // The run count and all three display lines are cleared before the next shift.
            bond_cnt = 0;
            for (int k = 0; k < 2 * max_str_len; k++)
            {
                line1_seq.setCharAt(k, ' ');
                line2_seq.setCharAt(k, ' ');
                line.setCharAt(k, ' ');
            }
        }

        return crossDimers;
    }

    /**
     * Complementary counterpart of findBestStemPair, with the same shifts and run rules, but posB
     * is mirrored within the second stretch and pairs must be complementary. res[0] keeps the
     * lowest internal ΔG with bestLength and res[1] the lowest near-end ΔG with matchCount; both
     * start at 0, so only negative values are kept.
     */
    public float[] findBestStemsComplement(int startPos1, int length1, int startPos2, int length2) {
        float[] res =
                {
                    0.0F, 0.0F
        };
        matchCount = 0;
        bestLength = 0;
        int extremity = 3;
        // For example, length1 12 and length2 9 give shifts -6 to 9, each overlapping at least
        // three bases.
        int w_start = -(length2 - extremity);
        int w_end = length1 - extremity;
        int endPos2 = startPos2 + length2 - 1;
        for (int w = w_start; w <= w_end; w++)
        {
            int runEnd = -1;
            int runStart = -1;
            int runPartner = -1;
            int overlap = 0;
            if (w < 0)
                overlap = Math.min(length1, length2 + w);
            else
                overlap = Math.min(length2, length1 - w);
            for (int m = 0; m < overlap; m++)
            {
                int posA = 0;
                int posB = 0;
                if (w < 0)
                {
                    posA = startPos1 + m;
                    posB = (startPos2 + m) - w;
                }
                else
                {
                    posA = (startPos1 + m) + w;
                    posB = startPos2 + m;
                }
                // This mirrors posB inside the second stretch so that it is read from its 3' end,
                // which aligns the first stretch against its reverse. With startPos2 = 10 and
                // length2 = 5, endPos2 is 14, so 10 maps to 14 and 14 maps to 10.
                posB = endPos2 - posB + startPos2;
                // complementPairs holds exactly A with T and C with G.
                if (complementPairs[baseCodes[posA]][baseCodes[posB]])
                {
                    if (runStart < 0)
                    {
                        runStart = posA;
                        runPartner = posB;
                    }
                    else
                    {
                        runEnd = posA;
                    }
                    if (m + 1 == overlap && runEnd - runStart >= ReactionConstants.MIN_RUN_SPAN)
                    {
                        float val = computeFreeEnergy(runStart, runEnd);
                        // The end test uses the mirrored partner position. A run is internal only
                        // when it ends at least four bases before the last base of the first
                        // stretch and its partner lies at least four bases past startPos2.
                        if (runEnd + 4 < startPos1 + length1 && runPartner - 4 >= startPos2)
                        {
                            if (val < res[0])
                            {
                                res[0] = val;
                                bestLength = (1 + runEnd) - runStart;
                            }
                        }
                        else if (val < res[1])
                        {
                            res[1] = val;
                            matchCount = (1 + runEnd) - runStart;
                        }
                    }
                }
                else
                {
                    // A mismatch closes a run of three or more bases and always clears the run
                    // state.
                    if (runStart >= 0 && runEnd >= (runStart + extremity) - 1)
                    {
                        float val = computeFreeEnergy(runStart, runEnd);
                        if (runEnd + 4 < startPos1 + length1 && runPartner - 4 >= startPos2)
                        {
                            if (val < res[0])
                            {
                                res[0] = val;
                                bestLength = (1 + runEnd) - runStart;
                            }
                        }
                        else if (val < res[1])
                        {
                            res[1] = val;
                            matchCount = (1 + runEnd) - runStart;
                        }
                    }
                    runEnd = -1;
                    runStart = -1;
                    runPartner = -1;
                }
            }

        }
        return res;
    }

    /**
     * initParameters is not run again, so minLength, maxLength, columnCount, idealTm and the
     * scales keep the values derived from the previous parameters.
     */
    public void setParameters(OligoParameters parameters) {
        this.parameters = parameters;
    }
}
