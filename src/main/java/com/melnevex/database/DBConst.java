/*
 * Holds the string whose monitor serializes the database work in DBManager.
 */
package com.melnevex.database;

public class DBConst {
    public static final String DBSYNC = "DBSYNC";   //   DB 락
}
