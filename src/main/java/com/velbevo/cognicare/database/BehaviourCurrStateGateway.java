/*
 * Reads and writes the behaviourCurrentState table, where each row ties a user and a title to a
 * body string and a badge. Every public method first checks its database handle and, when it is
 * null or closed, asks CogniDatabaseUtils to reopen the shared connection and takes that one.
 * Reads return an org.json array, a Gson array of parsed bodies, a JSON string of title and badge
 * pairs, or a single body string. Writes insert rows, update the body and badge for one user and
 * title, or delete all rows. insertToBehaviourCurrState and totalRows close the connection when
 * done, so the next call goes through the reopen step again.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourCurrStateGateway {
    private static final String TAG = "BehaviourCurr";
    // Database fields
    private SQLiteDatabase database;
    /**
     * Names the table's four columns: user, title, body and badge.
     */
    private String[] allColumns = {"behaviour_curr_state_user",
            "behaviour_curr_state_title",
            "behaviour_curr_state_body",
            "behaviour_badge"};

    /**
     * Keeps the given handle as it is; each method reopens through CogniDatabaseUtils whenever the
     * handle is null or closed.
     */
    public BehaviourCurrStateGateway(SQLiteDatabase db) {
        this.database = db;
    }


    /**
     * Adds one row without looking for an existing row with the same user and title; updateBody is
     * the path that changes a row in place.
     */
    public void insertToBehaviourCurrState(String user, String title, String body, String badge) {
        ContentValues values = new ContentValues();
        values.put("behaviour_curr_state_user", user);
        values.put("behaviour_curr_state_title", title);
        values.put("behaviour_curr_state_body", body);
        values.put("behaviour_badge", badge);

        // When no connection can be opened, only a log line is written and the insert below runs
        // on the null or closed handle, and the catch block absorbs the resulting exception.
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        // insert values in db
        Log.d(TAG, "Behaviour values " + values);
        try {
            database.insert("behaviourCurrentState", null, values);
            // After this close, any later call on this gateway finds the handle closed and reopens
            // it first.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest title read as an int. An empty table gives 0, because MAX then yields a
     * single NULL that getInt reads as 0. The loop keeps the last row read, and MAX returns only
     * one row.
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
        String query = "SELECT MAX(behaviour_curr_state_title) AS max_id FROM behaviourCurrentState";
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

    public long totalRows() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // Counts every row in the table, then closes the connection.
        long count = DatabaseUtils.queryNumEntries(database,
                "behaviourCurrentState");
        database.close();
        return count;
    }

    /**
     * Builds one JSON object with the keys user, title and body for each row. An empty table
     * yields an empty array. A row whose put fails is skipped, and the remaining rows are still
     * read.
     */
    public JSONArray getAllBehaviourCurrState() {
        JSONArray array = new JSONArray();
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // Rows are returned as user, title and body only; the badge column is left out.
        Cursor cursor = database.rawQuery("select * from behaviourCurrentState", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                JSONObject object = new JSONObject();
                String user = cursor.getString(cursor.getColumnIndex("behaviour_curr_state_user"));
                String title = cursor.getString(cursor.getColumnIndex("behaviour_curr_state_title"));
                String body = cursor.getString(cursor.getColumnIndex("behaviour_curr_state_body"));
                try {
                    object.put("user", user);
                    object.put("title", title);
                    object.put("body", body);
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
     * Removes every row and returns the count that SQLiteDatabase.delete reports. Unlike insert
     * and totalRows, it leaves the connection open.
     */
    public int deleteBehaviourCurrStateTable() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        int countDeleted = database.delete("behaviourCurrentState", null, null);
        return countDeleted;
    }

    /**
     * Leaves the table in the same state as deleteBehaviourCurrStateTable, but runs raw SQL, so no
     * count comes back.
     */
    public void clearDataFromBehaviourCurrTable() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        String sql = "delete from behaviourCurrentState";
        database.execSQL(sql);
    }

    /**
     * Returns the body for one user and title, or an empty string when no row matches. If several
     * rows match, the last one read wins. Both arguments pass through String.valueOf, so a null
     * argument is queried as the text "null".
     */
    public String getBody(String user, String title) {
        String body = "";
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM behaviourCurrentState"
                + " where behaviour_curr_state_user = ?"
                + " and behaviour_curr_state_title = ?",
                new String[]{String.valueOf(user), String.valueOf(title)});
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                body = cursor.getString(cursor.getColumnIndex("behaviour_curr_state_body"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return body;
    }

    /**
     * Collects every body stored for the user and parses each one with Gson before casting it to
     * JsonObject. Each stored body therefore has to be a JSON object; an array or a plain value
     * makes the cast throw. A user with no rows gets an empty JsonArray.
     */
    public JsonArray getBodyForUser(String user){
        JsonArray body = new JsonArray();
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM behaviourCurrentState"
                + " where behaviour_curr_state_user = ?", new String[]{String.valueOf(user)});
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                String curStatus = cursor.getString(cursor.getColumnIndex("behaviour_curr_state_body"));
                body.add((JsonObject) new JsonParser().parse(curStatus));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return body;

    }

    /**
     * Returns a JSON array string of title and badge objects for the user, for example
     * [{"title":"t1","badge":"b1"}]. When the user has no rows, it returns an empty string rather
     * than "[]".
     */
    public String getBadgeForUser(String user){
        String badgeListStr = "";
        JSONArray jsonArray = new JSONArray();
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM behaviourCurrentState"
                + " where behaviour_curr_state_user = ?", new String[]{String.valueOf(user)});
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    String title = cursor.getString(cursor.getColumnIndex("behaviour_curr_state_title"));
                    String badge = cursor.getString(cursor.getColumnIndex("behaviour_badge"));
                    jsonObject.put("title",title);
                    jsonObject.put("badge", badge);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
            badgeListStr = jsonArray.toString();
            cursor.close();
        }
        return badgeListStr;
    }


    /**
     * Overwrites body and badge on the rows matching both user and title. A pair with no row is
     * not created here. Values are bound as arguments after String.valueOf, so a null badge is
     * stored as the text "null".
     */
    public void updateBody(String user, String title, String body, String badge) {
        ContentValues values = new ContentValues();
        values.put("behaviour_curr_state_body", body);
        values.put("behaviour_badge", badge);
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        try {
            String updateQuery = "UPDATE behaviourCurrentState" +
                    " SET behaviour_curr_state_body = ?, " +
                    "behaviour_badge = ?" +
                    " where behaviour_curr_state_user = ?" +
                    " and behaviour_curr_state_title = ?";
            database.execSQL(updateQuery, new Object[]{String.valueOf(body), String.valueOf(badge),
                    String.valueOf(user), String.valueOf(title)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the badge on rows matching title and user and leaves the body as it is. The
     * parameters come in the order title, badge, user, which differs from updateBody.
     */
    public void updateBadgeForTitle(String title, String badge, String userName){
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        try {
            String updateQuery = "UPDATE behaviourCurrentState" +
                    " SET behaviour_badge = ?" +
                    " where behaviour_curr_state_title = ?" +
                    " and behaviour_curr_state_user = ?";
            database.execSQL(updateQuery, new Object[]{String.valueOf(badge), String.valueOf(title),
                    String.valueOf(userName)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
