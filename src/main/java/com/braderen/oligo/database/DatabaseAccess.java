package com.braderen.oligo.database;


import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

/**
 * Base for row-level storage keyed by an int; subclasses supply load, store and query, while the
 * paged and ranged calls below are inert defaults.
 */
public abstract class DatabaseAccess extends com.braderen.product.database.DatabaseAccess
{
    public abstract Vector loadRows( int key );
    public abstract void store( List rowData, int key );
    public abstract ResultSet query( List queryData, List mask );
    public abstract ResultSet queryRow(int key);

    // Paged access is not implemented here: the queries return null
    // and the ranged store does nothing.
    public Vector fetchPage(int rowsInPage, int pageNumber) { return null; }
    public ResultSet queryPage(int rowsInPage, int pageNumber) { return null; }
    public void storeWithRange(List dbData, int rangeStart, int rangeEnd) {}
}
