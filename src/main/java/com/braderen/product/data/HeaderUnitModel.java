/*
 * Holds one column's header text; getHeader and toString both return it.
 */
package com.braderen.product.data;

/**
 * The header of one table column.
 */
public class HeaderUnitModel {
    private String itsHeader;

    public HeaderUnitModel(String header) {
        itsHeader = header;
    }

    public String getHeader() {
        return itsHeader;
    }

    public String toString() {
        return itsHeader;
    }
}
