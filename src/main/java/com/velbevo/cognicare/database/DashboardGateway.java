/*
 * Stores dashboard rows keyed by dashboard_id and supports insert, update by id, and delete by id
 * or of all rows. Each public method first reopens the shared handle through CogniDatabaseUtils
 * when it is null or closed. insertDashboardsInfo returns the largest dashboard_id converted to
 * int rather than the new row id, using the private maxRow query. No method here closes the
 * handle.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velbevo.cognicare.database.CogniDatabases.DashboardsColumns;
import com.velbevo.cognicare.database.CogniDatabases.Tables;

public class DashboardGateway {

    /**
     * Every method uses this handle; it is replaced whenever it is found null or closed.
     */
    private SQLiteDatabase database;

    private static final String TAG = "DashboardGateway";

    private String[] allColumns = {CogniDatabases.DashboardsColumns.DASHBOARD_ID,
            CogniDatabases.DashboardsColumns.DASHBOARD_NAME,
            CogniDatabases.DashboardsColumns.DASHBOARD_IMAGEURL,
            CogniDatabases.DashboardsColumns.DASHBOARD_MOTIVATINGSTATEMENT,
            CogniDatabases.DashboardsColumns.DASHBOARD_UPDATEDAT};

    public DashboardGateway(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Returns maxRow() rather than the insert result. If the id already exists, insert returns -1
     * without throwing, so the returned value still reflects the existing largest id.
     */
    public int insertDashboardsInfo(String dashboard_id, String dashboard_name, String dashboard_imageUrl,
                                    String dashboard_motivatingStatement, String dashboard_update) {
        ContentValues values = new ContentValues();
        values.put(DashboardsColumns.DASHBOARD_ID, dashboard_id);
        values.put(DashboardsColumns.DASHBOARD_NAME, dashboard_name);
        values.put(DashboardsColumns.DASHBOARD_IMAGEURL, dashboard_imageUrl);
        values.put(DashboardsColumns.DASHBOARD_MOTIVATINGSTATEMENT, dashboard_motivatingStatement);
        values.put(DashboardsColumns.DASHBOARD_UPDATEDAT, dashboard_update);

        if(database == null || !database.isOpen()) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }else{

                Log.d(TAG, "still database is null or closed.");
            }

        }

        Log.d(TAG, "Dashboard values " + values);
        // Stays 0 if the insert or the maxRow query throws.
        int row = 0;
        try {
            database.insert(Tables.DASHBOARD_TABLE, null, values);
            row = maxRow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Finds MAX over the TEXT id column, which compares values as text, and converts the result to
     * int. With ids "3" and "12", the text "3" sorts higher, so the result is 3. A non-numeric id
     * or an empty table gives 0.
     */
    private int maxRow() {

        if (database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
            database = CogniDatabaseUtils.getDatabase();
        } else {
            Log.d(TAG, "still database is null or closed.");
        }

        int maxrowid = 0;

        Cursor mCursor = database.rawQuery(
                "SELECT MAX(" + DashboardsColumns.DASHBOARD_ID + ") AS max_id FROM "
                        + Tables.DASHBOARD_TABLE, null);

        // An aggregate query yields one row, so the loop runs once.
        if (mCursor.moveToFirst()) {
            do {

                maxrowid = mCursor.getInt(0);

            } while (mCursor.moveToNext());
        }

        return maxrowid;
    }

    /**
     * The handle is reopened here when it is null or closed before it is used.
     */
    public String updateDashboardInfo(String dashboard_id, String dashboard_name, String dashboard_imageUrl, String dashboard_motStatement, String dashboard_updatedAt) {
        // Only the four non-key columns are set. The id is used only in the WHERE clause, so a
        // row's key never changes.
        ContentValues values = new ContentValues();
        values.put(DashboardsColumns.DASHBOARD_NAME, dashboard_name);
        values.put(DashboardsColumns.DASHBOARD_IMAGEURL, dashboard_imageUrl);
        values.put(DashboardsColumns.DASHBOARD_MOTIVATINGSTATEMENT, dashboard_motStatement);
        values.put(DashboardsColumns.DASHBOARD_UPDATEDAT, dashboard_updatedAt);
        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // The updated-row count is discarded, so the method returns the given id even when no row
        // matched.
        database.update(Tables.DASHBOARD_TABLE,
                values, DashboardsColumns.DASHBOARD_ID + " = ?", new String[]{dashboard_id});
        return dashboard_id;
    }

    /**
     * Matches on dashboard_id. Because that column is the primary key, the method returns 0 or 1.
     */
    public int deleteDashboardInfoById(String titleId){

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        return database.delete(CogniDatabases.Tables.DASHBOARD_TABLE, "dashboard_id = ?",
                new String[] { titleId });
    }

    /**
     * A null where clause removes every dashboard row and returns how many were removed.
     */
    public int deleteDashboardData(){

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        return database.delete(Tables.DASHBOARD_TABLE,
                null, null);

    }
}
