package com.braderen.product.data;

import java.util.ResourceBundle;

/**
 * Texts read from the GeneralBundle properties that ship with the program.
 */
public class GeneralBundle {
    /**
     * Loaded on first use; a missing bundle fails then with MissingResourceException.
     */
    private static final ResourceBundle itsBundle = ResourceBundle.getBundle("com.braderen.product.data.GeneralBundle");

    public static String getValue(String key) {
        return itsBundle.getString(key);
    }
}
