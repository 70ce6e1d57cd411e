/*
 * Extends the product database access with oligo paging queries; subclasses must implement
 * page-based row filling, page and list queries, and a lookup taking two lists.
 */
package com.braderen.oligo.database;

import com.braderen.product.database.DatabaseAccess;

import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

public abstract class OligoDatabaseAccess extends DatabaseAccess {

    public void fillRowRange(List list, int i, int j) {
    }

    public abstract void fillRows(List list, int i);

    /**
     * Range variants do nothing or return null unless a subclass overrides them.
     */
    public ResultSet queryRange(int i, int j) {
        return null;
    }

    public abstract ResultSet queryPage(int i);

    public Vector queryRangeList(int i, int j) {
        return null;
    }

    public abstract Vector queryList(int i);

    public abstract ResultSet queryByIds(List list, List list1);

    public OligoDatabaseAccess() {
    }
}
