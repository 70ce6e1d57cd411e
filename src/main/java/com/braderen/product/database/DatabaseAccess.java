package com.braderen.product.database;

/**
 * Common base of the program's database access classes.
 */
public abstract class DatabaseAccess {
}
