/*
 * Checks OligoThermoCalculator's melting temperature, free energy and duplex search against bounds
 * and identities rather than fixed values. The test compares a GC-rich oligo with a mixed one,
 * checks that the free energy at the oligo's own Tm equals R T ln C, and then pairs strands to see
 * the rounded energy and the paired run that getBestSequence reports.
 */
package com.braderen.oligo.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.utility.SequenceUtils;

import org.junit.Test;

public class OligoThermoCalculatorTest {

    @Test
    public void tmAndFreeEnergyOfAnOligoAndDuplexEnergyOfTwoStrands() {
        // The first argument matches the 250e-9 molar strand concentration used in the R T ln C
        // check below.
        OligoThermoCalculator calculator = new OligoThermoCalculator(new ReactionConditions(250f, 0.05f, 25f));
        String oligo = "AGCGGATAACAATTTCACAC";
        float tm = calculator.meltingTemperature(oligo);
        assertTrue("Tm " + tm, tm > 45 && tm < 60);
        assertTrue(calculator.meltingTemperature("GCGGCGCCGAGCGGCGCCGC") > tm + 15);

        float dg = calculator.freeEnergy(oligo);
        assertTrue("dG " + dg, dg < -15 && dg > -30);
        // at its own Tm the duplex stands at R T ln C
        calculator.setTemperature(tm);
        assertEquals(0.001987 * (tm + 273.15) * Math.log(250e-9), calculator.freeEnergy(oligo), 0.05);
        // Restores 25 degrees so the energies that follow compare with dg, which was taken at 25.
        calculator.setTemperature(25f);

        String partner = SequenceUtils.reverseComplement(oligo);
        // duplexEnergy gives one decimal, so dg is rounded the same way; for example -21.37 times
        // 10 is -213.7, rounds to -214, and gives -21.4.
        assertEquals(Math.round(dg * 10) / 10f, calculator.duplexEnergy(oligo, partner), 0.001);
        assertEquals(oligo, calculator.getBestSequence());
        assertEquals(dg, calculator.findMinEnergy(oligo, partner), 0.001);
        // strands that share no complementary run of three bases
        assertEquals(0f, calculator.duplexEnergy("AAAAAAAA", "AAAAAAAA"), 0);
        // These strands hold no T or G, so no base finds its complement and the minimum stays
        // zero.
        assertEquals(0f, calculator.findMinEnergy("ACACACAC", "ACACACAC"), 0);
        // a run of four pairs inside mismatches
        assertEquals(Math.round(calculator.freeEnergy("GGCC") * 10) / 10f,
                calculator.duplexEnergy("AAGGCCAA", "AAGGCCAA"), 0.001);
        // The best sequence is only the paired run, not the whole strand.
        assertEquals("GGCC", calculator.getBestSequence());
    }
}
