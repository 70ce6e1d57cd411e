package com.braderen.product.app;

import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.oligo.manager.PrimerManager;
import com.braderen.product.data.SequenceModule;
import com.braderen.product.gui.MainFrame;
import com.braderen.product.utility.SequenceUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

/**
 * The program: loads a sequence file, opens the main frame and designs primers on its first
 * sequence.
 */
public class PApplication {
    /**
     * load replaces this only after a file yields a sequence, so a failed load leaves the earlier
     * module.
     */
    public static SequenceModule itsSeqModule = new SequenceModule();

    public static void main(String[] args) {
        // Exit code 2 is used both for a missing argument and for an unreadable file.
        if (args.length == 0) {
            System.err.println("usage: java -jar oligo.jar SEQUENCE_FILE (FASTA or plain sequence)");
            System.exit(2);
        }
        try {
            // Loading finishes before the frame is built, so getAccession(0) always has a sequence
            // to name.
            load(Paths.get(args[0]));
        } catch (IOException | InvalidPathException e) {
            System.err.println("cannot read " + args[0] + ": "
                    + (e instanceof NoSuchFileException ? "no such file" : e.getMessage()));
            System.exit(2);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainFrame frame = new MainFrame("Oligo - " + itsSeqModule.getAccession(0));
                // strands at 250 nM in 0.05 M salt at 25 C; primers of 18 to 24 bases, ideal Tm
                // 60 C, runs up to 4, hairpin and self-dimer dG down to -3 and -6 kcal/mol
                PrimerManager manager = new PrimerManager(frame, new ReactionConditions(250F, 0.05F, 25F),
                        new OligoParameters(18, 24, 60F, 4, -3F, -6F));
                manager.createPanel();
                frame.setSize(1000, 650);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                manager.startSearchTask();
            }
        });
    }

    /**
     * Loads the sequences of a FASTA file, each under the first word of its '>' line, or the
     * whole of a plain sequence file under the file's name.
     */
    public static void load(Path file) throws IOException {
        SequenceModule module = new SequenceModule();
        // Bases before any '>' line are kept under the file's own name.
        String accession = file.getFileName().toString();
        StringBuffer sequence = new StringBuffer();
        for (String line : Files.readAllLines(file)) {
            if (line.startsWith(">")) {
                // Adds the record before this header. An empty one, such as the buffer before a
                // leading '>', is dropped.
                add(module, accession, sequence);
                // "> abc def" gives "abc"; a bare ">" gives "".
                accession = line.substring(1).trim().split("\\s+")[0];
                sequence = new StringBuffer();
            } else {
                sequence.append(line);
            }
        }
        // Adds the last record. This throws only when no record held a single base.
        if (!add(module, accession, sequence))
            throw new IOException("no sequence in it");
        // Assigned only once the whole file is parsed.
        itsSeqModule = module;
    }

    /**
     * Adds the sequence unless it holds no bases; answers whether the module holds any sequence.
     */
    private static boolean add(SequenceModule module, String accession, StringBuffer sequence) {
        // Upper-cased first so that lower-case a, c, g, t stay bases instead of becoming N: "10
        // acgtx" gives "ACGTN".
        String bases = SequenceUtils.normalize(sequence.toString().toUpperCase());
        if (bases.length() > 0)
            module.addSequence(accession, bases);
        // Answers for the whole module, not just this record.
        return module.getSequenceCount() > 0;
    }
}
