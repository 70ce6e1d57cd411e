package com.braderen.product.app;

import com.braderen.product.data.SequenceModule;

/**
 * The program: the sequences it has loaded.
 */
public class PApplication {
    public static SequenceModule itsSeqModule = new SequenceModule();
}
