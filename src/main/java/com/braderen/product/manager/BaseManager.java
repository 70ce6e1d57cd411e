package com.braderen.product.manager;

import com.braderen.product.gui.MainFrame;

/**
 * A manager puts its view into the main frame and runs the work behind it.
 */
public abstract class BaseManager {
    /**
     * Set by the constructor.
     */
    protected MainFrame itsFrame;

    public BaseManager(MainFrame frame) {
        itsFrame = frame;
    }

    public MainFrame getFrame() {
        return itsFrame;
    }
}
