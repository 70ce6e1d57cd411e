/*
 * Loads three temporary files through PApplication.load and reads the results from the static
 * itsSeqModule. A FASTA file gives one entry per record, named by the first word of its header,
 * with letters upper-cased, other letters turned to N and spaces dropped. A plain file gives one
 * sequence named after the file, with digits and spaces dropped, and a file with no sequence
 * throws IOException and keeps the earlier load.
 */
package com.braderen.product.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class PApplicationTest {

    @Test
    public void fastaRecordsArePlainFilesAreWholeAndEmptyFilesAreRefused() throws IOException {
        Path fasta = Files.createTempFile("oligo", ".fasta");
        // "acgt ACGT" becomes ACGTACGT and "NNry" becomes NNNN, giving ACGTACGTNNNN.
        Files.write(fasta, ">AB123 first record\nacgt ACGT\nNNry\n>CD456\nGGCC\n".getBytes());
        PApplication.load(fasta);
        assertEquals(2, PApplication.itsSeqModule.getSequenceCount());
        assertEquals("AB123", PApplication.itsSeqModule.getAccession(0));
        assertEquals("ACGTACGTNNNN", PApplication.itsSeqModule.getSequence(0));
        assertEquals("CD456", PApplication.itsSeqModule.getAccession(1));
        assertEquals("GGCC", PApplication.itsSeqModule.getSequence(1));

        Path plain = Files.createTempFile("plain", ".txt");
        // The line numbers and spaces are dropped and the two lines are joined.
        Files.write(plain, "1 ACGTTG\n7 CCATGA\n".getBytes());
        PApplication.load(plain);
        assertEquals(1, PApplication.itsSeqModule.getSequenceCount());
        assertEquals(plain.getFileName().toString(), PApplication.itsSeqModule.getAccession(0));
        assertEquals("ACGTTGCCATGA", PApplication.itsSeqModule.getSequence(0));

        Path empty = Files.createTempFile("empty", ".fasta");
        Files.write(empty, ">nothing\n\n".getBytes());
        try {
            PApplication.load(empty);
            fail();
        } catch (IOException e) {
            // The message names the lack of sequence.
            assertTrue(e.getMessage().contains("no sequence"));
        }
        // the sequences loaded before stay
        assertEquals("ACGTTGCCATGA", PApplication.itsSeqModule.getSequence(0));
        Files.delete(fasta);
        Files.delete(plain);
        Files.delete(empty);
    }
}
