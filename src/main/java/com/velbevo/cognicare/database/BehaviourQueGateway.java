/*
 * Stores behaviour questions in behaviour_question_table as rows of title, body and badge, and
 * reads them back as a JSON array or a single body string. It follows the same pattern as
 * BehaviourCurrStateGateway: each method reopens the shared connection through CogniDatabaseUtils
 * when its handle is null or closed. insertToBehaviourQue and totalRows close the connection
 * afterwards, while the delete, clear and update methods leave it open. Rows are looked up by
 * title alone, with no user column involved.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velbevo.cognicare.cogniutils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourQueGateway {
    private static final String TAG = "BehaviourQue";
    // Database fields
    private SQLiteDatabase database;
    private String[] allColumns = {"behaviour_title", "behaviour_body",
        "behaviour_badge"};

    /**
     * Keeps the given handle; the methods below replace it whenever it is found null or closed.
     */
    public BehaviourQueGateway(SQLiteDatabase db) {
        this.database = db;
    }


    /**
     * Adds a row without checking for an existing title, so duplicate titles are possible from
     * this method's side.
     */
    public void insertToBehaviourQue(String title, String body, String badge) {
        ContentValues values = new ContentValues();
        values.put("behaviour_title", title);
        values.put("behaviour_body", body);
        values.put("behaviour_badge", badge);
        // If reopening fails, the insert below runs on a null or closed handle, and the catch
        // block absorbs the exception.
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        // insert values in db
        Log.d(TAG, "Dashboard values " + values);
        try {
            database.insert("behaviour_question_table", null, values);
            // After this close, the next call on this gateway reopens the connection before using
            // it.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the largest title as an int. An empty table gives 0, since MAX yields a single NULL
     * that getInt reads as 0.
     */
    private int maxRow() {
        if (database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        String query = "SELECT MAX(behaviour_title) AS max_id FROM behaviour_question_table";
        Cursor cursor = database.rawQuery(query, null);
        int max_id = 0;
        if (cursor.moveToFirst()) {
            do {
                max_id = cursor.getInt(0);
            }
            while (cursor.moveToNext());
        }
        return max_id;
    }

    /**
     * Counts all rows, then closes the connection for the next caller to reopen.
     */
    public long totalRows() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        long count = DatabaseUtils.queryNumEntries(database,
                "behaviour_question_table");
        database.close();
        return count;
    }

    /**
     * Each row becomes an object with title, body and badge. A failing put drops only that row,
     * and an empty table yields an empty array.
     */
    public JSONArray getAllBehaviourQue() {
        JSONArray array = new JSONArray();
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // The cursor is closed once all rows are read.
        Cursor cursor = database.rawQuery("select * from behaviour_question_table", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                JSONObject object = new JSONObject();
                String title = cursor.getString(cursor.getColumnIndex("behaviour_title"));
                String body = cursor.getString(cursor.getColumnIndex("behaviour_body"));
                String badge = cursor.getString(cursor.getColumnIndex("behaviour_badge"));
                try {
                    object.put("title", title);
                    object.put("body", body);
                    object.put("badge", badge);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return array;
    }

    /**
     * Deletes every row, returns the count that delete reports, and leaves the connection open.
     */
    public int deleteBehaviourQueTable() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        int countDeleted = database.delete("behaviour_question_table", null, null);
        return countDeleted;
    }

    /**
     * Empties the table through raw SQL, with the same end state as deleteBehaviourQueTable but no
     * count returned.
     */
    public void clearDataFromBehaviourQues(){
        LogUtils.d(TAG, "clearDataFromBehaviourQues()");
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        String sql = "delete from behaviour_question_table";
        database.execSQL(sql);
    }

    /**
     * Returns the body for an exact title match, or an empty string when none matches. If several
     * rows match, the last one read wins. A null title is queried as the text "null".
     */
    public String getQuestionForTitle(String title){
        String body = "";
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM behaviour_question_table where behaviour_title = ?",
                new String[]{String.valueOf(title)});
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                body = cursor.getString(cursor.getColumnIndex("behaviour_body"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return body;
    }

    /**
     * Sets the badge on every row with this title and leaves the body unchanged. A title with no
     * row changes nothing.
     */
    public void updateBadgeForTitle(String title, String badge){
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        try {
            String updateQuery = "UPDATE behaviour_question_table" +
                    " SET behaviour_badge = ?" +
                    " where behaviour_title = ?";
            database.execSQL(updateQuery, new Object[]{String.valueOf(badge), String.valueOf(title)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
