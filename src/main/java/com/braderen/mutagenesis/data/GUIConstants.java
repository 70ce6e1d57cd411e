/*
 * Two constants shared by the GUI: a header font size and an error colour.
 */
package com.braderen.mutagenesis.data;

import java.awt.Color;

public interface GUIConstants
{
    public static final int HEADER_FONT_SIZE = 11;
    public static final Color ERROR_COLOR = Color.red;
}
