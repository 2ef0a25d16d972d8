/*
 * Stores one status string per user and form type in "statusTable". updateStatusInfo is the write
 * path: it asks checkStatus whether a (user, form_type) row exists, then updates that row or
 * inserts one through insertStatusInfo. getStatus reads all of a user's rows back as a JSONObject
 * keyed by form type. Each method reopens the shared handle through CogniDatabaseUtils when it is
 * null or closed.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusTableGateway {
    private final static String TAG = "StatusTable";

    private SQLiteDatabase database;
    /**
     * Lists the three columns that insertStatusInfo writes.
     */
    private String[] allColumns = { "user", "form_type",
            "form_status" };

    public StatusTableGateway(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Insert the values of status table into database.
     *
     */
    public void insertStatusInfo(String user, String form_type, String form_status) {
        //Values are stored in Content values for insertion
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("form_type", form_type);
        values.put("form_status", form_status);
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }

        Log.d(TAG, "Dashboard values " + values);
        try {
            // here we insert the values into the status table
            database.insert("statusTable", null, values);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns number of rows in status table
     */
    public long totalRows() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // Counts every row, so the result is 0 for an empty table.
        long count = DatabaseUtils.queryNumEntries(database, "statusTable");
        database.close();
        return count;
    }

    /**
     * Returns the maximum user from status table
     */
    private int maxRow() {
        if (database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }
        // Takes MAX over the user column; the single result row is read with getInt.
        String selectQuery = "SELECT MAX(user) AS max_id FROM statusTable";
        int maxId = 0;
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                maxId = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        return maxId;
    }


    /**
     * Update the details of current status info, inserting it when absent
     *
     */

    public void updateStatusInfo(String userId, String formType, String formStatus) {
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }

            // When checkStatus finds no row, it closes the handle, and insertStatusInfo reopens it
            // itself. On a hit, the handle stays open for the UPDATE below.
            if(checkStatus(userId,formType)) {
                String strSql = "UPDATE statusTable SET form_status = ? where user = ? and form_type = ?";

                // Updates every row for this user and form type pair, not just one.
                database.execSQL(strSql, new Object[]{formStatus, userId, formType});
                database.close();
            } else {
                insertStatusInfo(userId,formType,formStatus);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getStatus(String userId){
        JSONObject statusObject = new JSONObject();
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }

            Cursor cursor = database.rawQuery("SELECT * FROM statusTable where user = ?",
                    new String[]{String.valueOf(userId)});

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String formType = cursor.getString(cursor.getColumnIndex("form_type"));
                    String formStatus = cursor.getString(cursor.getColumnIndex("form_status"));

                    try {
                        // Example: rows (u1, medicine, done) and (u1, event, pending) give
                        // {"medicine":"done","event":"pending"}. A repeated form type keeps the
                        // value from the last row read.
                        statusObject.put(formType, formStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return statusObject;
    }

    public boolean checkStatus(String userId, String form_type) {
        JSONObject statusObject = new JSONObject();
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }

            Cursor cursor = database.rawQuery("SELECT * FROM statusTable where user = ? and form_type = ?",
                    new String[]{String.valueOf(userId), String.valueOf(form_type)});

            // On a hit only the cursor is closed, so the handle stays open for the caller's next
            // statement. A miss or a SQLiteException yields false.
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clearDataFromStatusTable() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // Removes every status row without closing the handle.
        String strSql = "delete from statusTable";

        database.execSQL(strSql);
    }
}
