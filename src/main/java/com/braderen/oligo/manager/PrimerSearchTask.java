/*
 * doSearch runs a PrimerSearch with no SNP and the default avoid regions. It turns each kept oligo
 * into a nine-cell row whose cells follow HEADER_KEYS. It then passes the rows and the search note
 * to the event thread. There the model is filled and the listener is called in this order:
 * updateResults, showResults, stopSearchTask.
 */
package com.braderen.oligo.manager;

import com.braderen.oligo.analysis.PrimerSearch;
import com.braderen.oligo.data.DefaultAvoidRegions;
import com.braderen.oligo.data.Oligo;
import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.data.Snp;
import com.braderen.product.utility.HeaderTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Searches one sequence for primers away from the event thread, then puts a row a primer into its
 * table model, sense rows first, and reports to its listener.
 */
public class PrimerSearchTask extends SearchManagerBase {
    /**
     * Index of "BASES" in HEADER_KEYS, so it must move with that entry; PrimerManager reads a
     * primer's bases through it.
     */
    public static final int BASES_COLUMN = 4;
    private static final String[] HEADER_KEYS = {
        "STRAND", "RATING", "POSITION", "LENGTH", "BASES", "TM", "GC", "HAIRPIN_DG", "DIMER_DG"
    };

    private OligoParameters parameters;
    private SearchManagerListener listener;
    /**
     * Written only on the event thread when a search ends, so getNote returns "" until then.
     */
    private String note = "";

    public PrimerSearchTask(SelectedSeqInfo seqInfo, SearchProgressModel progressModel,
            ReactionConditions conditions, HeaderTableModel tableModel, int position,
            OligoParameters parameters, SearchManagerListener listener) {
        super(seqInfo, progressModel, conditions, tableModel, position);
        this.parameters = parameters;
        this.listener = listener;
    }

    /**
     * An empty model with the columns this task fills.
     */
    public static HeaderTableModel createTableModel() {
        List headers = new ArrayList();
        for (int i = 0; i < HEADER_KEYS.length; i++)
            headers.add(new HeaderUnitModel(MenuBundle.getValue(HEADER_KEYS[i])));
        return new HeaderTableModel(headers);
    }

    public void doSearch() {
        PrimerSearch search = new PrimerSearch(loadSequence(position), new Snp(), progressModel,
                parameters, conditions, seqInfo, new DefaultAvoidRegions());
        search.getPrimerCount();
        String[] strands = { MenuBundle.getValue("SENSE"), MenuBundle.getValue("ANTISENSE") };
        List oligos = search.getOligoList();
        final List rows = new ArrayList();
        // Strand 0 is the sense list and strand 1 the antisense list, matching getOligoList.
        for (int strand = 0; strand < strands.length; strand++)
            for (Object o : (List) oligos.get(strand))
                rows.add(toRow(strands[strand], (Oligo) o));
        final String searchNote = search.getNote();
        // The model and listener are touched only here; the note is set before showResults, which
        // reads it through getNote.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                note = searchNote;
                ((HeaderTableModel) tableModel).setRows(rows);
                listener.updateResults(position, tableModel);
                listener.showResults();
                listener.stopSearchTask();
            }
        });
    }

    /**
     * The note of the finished search: what was refused, and why.
     */
    public String getNote() {
        return note;
    }

    private static Object[] toRow(String strand, Oligo oligo) {
        // The hairpin and dimer cells show the lower of the internal and 3' end free energies; for
        // example, -2.34 and -4.06 give -4.1.
        return new Object[] {
            strand, oligo.getRating(), oligo.getStartPos(), oligo.getLength(), oligo.getBases(),
            oligo.getTm(), oligo.getGCPer(),
            round(Math.min(oligo.getHPDgIntr(), oligo.getHPDg3End())),
            round(Math.min(oligo.getDimerDgIntr(), oligo.getDimerDg3End()))
        };
    }

    /**
     * Rounds to one decimal with Math.round, so halves go up: -2.25 gives -22.5, then -22, then
     * -2.2.
     */
    private static float round(float value) {
        return Math.round(value * 10) / 10F;
    }
}
