/*
 * A titled window whose close button exits the whole program.
 */
package com.braderen.product.gui;

import javax.swing.JFrame;

/**
 * The program's main window.
 */
public class MainFrame extends JFrame {
    public MainFrame(String title) {
        super(title);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
