/*
 * Opens a read-only SQLite database copied from the app's assets and maps query rows into
 * instances of a given class through reflection. openDatabase must run before getBySql, which uses
 * the database field it sets; closeDatabase releases it and clears the field so a later
 * openDatabase can reopen it. The copy happens only when the database file is absent.
 */
package com.dalnetix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * Read-only access to the bundled region database (assets/region.db). On first open the asset is
 * copied to the app's database path. Query rows are mapped onto the fields of T that carry the
 * column names.
 */
public class DBManager<T> {

    private static final String DB_NAME = "region.db";
    /**
     * Used both to create one instance per row with newInstance, so T needs an accessible
     * no-argument constructor, and to look up fields by column name.
     */
    private final Class<T> clazz;
    private SQLiteDatabase database;

    public DBManager(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void openDatabase() {
        Context context = MyApplication.getInstance();
        File file = context.getDatabasePath(DB_NAME);
        try {
            // Copies the asset only when no file exists yet; a file left from an earlier run is
            // opened without being replaced.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                InputStream in = context.getAssets().open(DB_NAME);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // Deletes a partly written copy so the next call copies again instead of opening a
            // truncated file.
            file.delete();
            throw new RuntimeException(e);
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Runs sql with its selection arguments and returns one T per row. columns limits the mapped
     * columns; null maps every column that has a field of the same name.
     */
    public LinkedList<T> getBySql(String sql, String[] selectionArgs, String[] columns) {
        LinkedList<T> list = new LinkedList<>();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try {
            String[] names = columns != null ? columns : cursor.getColumnNames();
            while (cursor.moveToNext()) {
                T item = clazz.newInstance();
                for (String name : names) {
                    Field field;
                    try {
                        // getDeclaredField sees only fields declared on T itself, not inherited
                        // ones; a column with no such field is skipped.
                        field = clazz.getDeclaredField(name);
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    int index = cursor.getColumnIndex(name);
                    // Skips absent columns and SQL NULLs, leaving the field at its Java default,
                    // for example 0 for an int or null for a String.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(item, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(item, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(item, cursor.getDouble(index));
                    } else {
                        field.set(item, cursor.getString(index));
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
