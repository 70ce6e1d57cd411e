package com.braderen.product.data;

import java.util.ResourceBundle;

/**
 * Texts read from the MenuBundle properties that ship with the program.
 */
public class MenuBundle {
    private static final ResourceBundle itsBundle = ResourceBundle.getBundle("com.braderen.product.data.MenuBundle");

    public static String getValue(String key) {
        // An unknown key throws MissingResourceException; it never answers null.
        return itsBundle.getString(key);
    }
}
