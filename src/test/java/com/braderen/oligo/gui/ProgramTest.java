/*
 * Loads a FASTA record whose sequence spans two lines through PApplication, builds the main frame
 * and a PrimerManager, and starts its search on the event thread. The test then polls for up to 30
 * seconds until the results panel's status fills. A second, direct PrimerSearch with the same
 * sequence and settings supplies the expected values, and the table, status and buttons are read
 * back on the event thread, including how row selection switches the structure and multiplex
 * buttons.
 */
package com.braderen.oligo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderen.oligo.analysis.PrimerSearch;
import com.braderen.oligo.data.DefaultAvoidRegions;
import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.oligo.manager.PrimerManager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.data.Snp;
import com.braderen.product.gui.MainFrame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program as its start joins it: the loaded file, the manager, its search task and the panel.
 */
public class ProgramTest {
    static final String SEQUENCE = "GTGGCGACATTCGCTAGGTCTAAATCGCCTGGTAATAGCCCTTCCTACAACTGCATCACTACAGCCCCTTAATTGACACCTATTCTTATCGGCGCCAGCCTGCTGCAGTGGCATAGATCCACGAGGTCGCTTCATCGGACTAGTACCCGGAGCCGCTCTGTACCCCGAGGTAGTCATTCTTCGGTGCCAGGGAATAAGAAACA";

    @Test
    public void theWindowListsThePrimersFoundAndTheNote() throws Exception {
        Path file = Files.createTempFile("target", ".fasta");
        // The sequence is split over two lines, which the loader has to join.
        Files.write(file, (">TARGET1\n" + SEQUENCE.substring(0, 100) + "\n" + SEQUENCE.substring(100) + "\n").getBytes());
        PApplication.load(file);
        Files.delete(file);
        ReactionConditions conditions = new ReactionConditions(250F, 0.05F, 25F);
        // The same settings as the direct search below, so both runs should agree.
        OligoParameters parameters = new OligoParameters(18, 24, 60F, 4, -3F, -6F);
        final MainFrame frame = new MainFrame("test");
        final PrimerManager manager = new PrimerManager(frame, conditions, parameters);
        // The panel is created and the search started on the event thread, and this call waits
        // until both have returned.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                manager.createPanel();
                manager.startSearchTask();
            }
        });
        final ResultsPanel panel = manager.getResultsPanel();
        long deadline = System.currentTimeMillis() + 30000;
        // The status stays blank until the search reports; the deadline lets a stalled search fail
        // the asserts instead of hanging.
        while (panel.statusLabel.getText().trim().isEmpty() && System.currentTimeMillis() < deadline)
            Thread.sleep(50);

        PrimerSearch search = new PrimerSearch(SEQUENCE, new Snp(), new SearchProgressModel(), parameters,
                conditions, new SelectedSeqInfo("TARGET1", SEQUENCE.length(), "None"), new DefaultAvoidRegions());
        // getPrimerCount is called before the oligo lists are read.
        int primers = search.getPrimerCount();
        int sense = ((List) search.getOligoList().get(0)).size();
        // Swing components are read on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = panel.getTable();
                assertEquals(search.getNote(), panel.statusLabel.getText());
                assertEquals(primers, table.getRowCount());
                assertEquals("Sense", table.getValueAt(0, 0));
                // Sense rows come first, so the first antisense row sits at the sense count.
                assertEquals("Antisense", table.getValueAt(sense, 0));
                assertEquals("Bases", table.getColumnModel().getColumn(4).getHeaderValue().toString());
                String bases = (String) table.getValueAt(0, 4);
                // Column 2 holds the 1-based start, which is why one is taken off before cutting
                // the sequence.
                int position = (Integer) table.getValueAt(0, 2);
                assertEquals(SEQUENCE.substring(position - 1, position - 1 + bases.length()), bases);

                // With no row selected the structure button is off; one row turns it on, and three
                // rows turn it off and turn multiplex on.
                assertFalse(panel.getViewSecStructButton().isEnabled());
                table.setRowSelectionInterval(3, 3);
                assertTrue(panel.getViewSecStructButton().isEnabled());
                assertFalse(panel.getMultiplexButton().isEnabled());
                table.setRowSelectionInterval(3, 5);
                assertFalse(panel.getViewSecStructButton().isEnabled());
                assertTrue(panel.getMultiplexButton().isEnabled());
            }
        });
        // The frame is disposed so the test leaves no window open.
        frame.dispose();
    }
}
