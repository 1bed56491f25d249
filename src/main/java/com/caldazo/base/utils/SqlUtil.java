/*
 * Joins column definitions into one list and runs CREATE TABLE IF NOT EXISTS with it, so a helper
 * can define its schema once at creation.
 */
package com.caldazo.base.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Builds table definitions from column definitions such as "name TEXT".
 */
public class SqlUtil {
    public static String buildColumns(String... columns) {
        // buildColumns("_id INTEGER PRIMARY KEY", "name TEXT") gives "_id INTEGER PRIMARY KEY,
        // name TEXT".
        return TextUtils.join(", ", columns);
    }

    public static void createTable(SQLiteDatabase database, String table, String columns) {
        // If the table exists, the statement does nothing, and its old columns stay even when
        // columns differs.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }
}
