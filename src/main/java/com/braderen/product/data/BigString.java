package com.braderen.product.data;

import java.io.Serializable;

/**
 * The text of a long sequence kept with a folded sequence's record.
 */
public class BigString implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored objects readable across builds.
     */
    static final long serialVersionUID = 1L;
}
