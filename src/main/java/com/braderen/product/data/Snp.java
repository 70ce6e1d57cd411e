package com.braderen.product.data;

/**
 * A single nucleotide polymorphism chosen on the sequence; new Snp() stands for no SNP.
 */
public class Snp {
    // 1-based position of the SNP in the sequence; Integer.MAX_VALUE when none is chosen
    private int itsLocation = Integer.MAX_VALUE;

    /**
     * Location stays Integer.MAX_VALUE; the tests treat that as status "None".
     */
    public Snp() {
    }

    /**
     * Location is 1-based: new Snp(100) in the tests keeps primers off base 100.
     */
    public Snp(int location) {
        itsLocation = location;
    }

    public int getSNPLocation() {
        return itsLocation;
    }
}
