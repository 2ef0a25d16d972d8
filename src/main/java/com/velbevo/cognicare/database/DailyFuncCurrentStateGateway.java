/*
 * Keeps one JSON response body per user in dailyFunctionCurrentStateTable of a local SQLite
 * database and reads it back as a single string, a map or a JSON array. Every method shares the
 * database field, and most first check it: when it is null or closed and
 * CogniDatabaseUtils.checkConnectionForLocaldb returns true, the field is replaced by
 * CogniDatabaseUtils.getDatabase. checkAndSendResponseForUser is the read-or-seed path: it returns
 * the user's stored body, or stores and returns an empty rating template when the user has no row.
 * updateResponseObj overwrites a user's existing row, and the two delete methods empty the whole
 * table.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance keeps only the database handle as state, and each method may reassign that handle. A
 * handle passed to the constructor can therefore be swapped, once it is found null or closed, for
 * the one returned by CogniDatabaseUtils.getDatabase.
 */
public class DailyFuncCurrentStateGateway {

    // Database fields
    private SQLiteDatabase database;
    private static final String TAG = "DailyFunCurrState";
    /**
     * The two columns of dailyFunctionCurrentStateTable: the user key, used for lookups, updates
     * and as the map key, and the JSON body, stored as text.
     */
    private String[] allColumns = {"daily_func_current_state_user",
            "daily_func_current_state_response_body"};

    /**
     * Takes the handle as given, even null. The methods check and replace it before use, so
     * passing null here only puts off getting a connection until the first call.
     */
    public DailyFuncCurrentStateGateway(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Adds one row for the user and returns the value of maxRow, or 0 if anything in the try
     * throws. SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
     * That return value is not checked, so maxRow runs in either case.
     */
    public int insertToDailyFuncCurrentState(String user, String responseBody) {
        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("daily_func_current_state_user", user);
        values.put("daily_func_current_state_response_body", responseBody);

        // Reconnects only when the handle is missing or closed. If no connection is available, the
        // log line is the only effect. A still-null handle then throws inside the try, and the
        // catch turns that into a return of 0.
        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }
        // ContentValues.toString lists every column with its value, so the full response body
        // appears in this debug log line.
        Log.d(TAG, "Dashboard values " + values);

        try {
            database.insert("dailyFunctionCurrentStateTable", null, values);
            // The caller gets maxRow's number rather than the row id that insert produced.
            return maxRow();

        } catch (Exception e) {
            // Any exception is printed and swallowed, including one caused by a null handle, and
            // control falls through to return 0.
            e.printStackTrace();
        }

        // A caller cannot tell this failure value from a maxRow result that is itself 0.
        return 0;
    }

    /**
     * Returns the largest value in the user column, read through getInt as an int. It is neither a
     * row id nor a row count, and it reflects the whole table rather than the row just inserted.
     */
    private int maxRow() {
        // This is the same reconnect check as in the callers, with the branches swapped: the
        // usable case only logs, and only the else branch fetches a new handle.
        if(database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }

        int maxId = 0;
        // An aggregate query without GROUP BY returns exactly one row, so the loop below runs
        // once. On an empty table, that single row holds NULL.
        String maxQuery = "SELECT MAX(daily_func_current_state_user) AS max_id FROM dailyFunctionCurrentStateTable";

        Cursor cursor = database.rawQuery(maxQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Each pass overwrites maxId, so if there were several rows the last one read
                // would win. With the single aggregate row, the value is read once.
                maxId = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        return maxId;
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries and then closes the shared handle before
     * returning the count. Any other holder of this same SQLiteDatabase object sees it closed as
     * well. Later calls on this gateway find it closed and go through the reconnect check.
     */
    public long totalRows(){
        // Unlike the insert path, a failed reconnect is not logged here. A null handle then fails
        // inside queryNumEntries before the close is reached.
        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        long count = DatabaseUtils.queryNumEntries(database, "dailyFunctionCurrentStateTable");
        // The count is taken before the close, so the returned value is unaffected. Only code that
        // uses this handle afterwards needs the reconnect.
        database.close();
        return count;
    }

    /**
     * Builds a raw HashMap from user to response body covering every row of the table. An empty
     * table gives an empty map, not null. Keys and values are both the strings read from the
     * cursor.
     */
    public HashMap getAllDailyFuncCurrentRecords() {
        HashMap resObjMap = new HashMap();

        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        // Selects every row. The columns are then located by name rather than by position, because
        // select * leaves their order to the table definition.
        Cursor c = database.rawQuery("select * from dailyFunctionCurrentStateTable",null);

        // moveToFirst returns false on an empty result, which skips the loop. Once moveToNext
        // passes the last row, isAfterLast becomes true and ends the loop.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                // getColumnIndex returns -1 when the name is absent, and reading index -1 makes
                // getString fail rather than return null.
                String user = c.getString(c.getColumnIndex("daily_func_current_state_user"));
                String resBody = c.getString(c.getColumnIndex("daily_func_current_state_response_body"));
                // HashMap.put replaces the value for a key already present. If two rows share a
                // user, the body from the later row in cursor order is kept. Null users and null
                // bodies are accepted as keys and values.
                resObjMap.put(user, resBody);
                c.moveToNext();
            }
        }

        return resObjMap;
    }

    /**
     * Returns one JSON object per row, each with the keys user and responseBody, in cursor order.
     * An empty result gives an empty array.
     */
    public JSONArray getAllDailyFuncCurrentStateRec() {
        JSONArray array = new JSONArray();

        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        // Reads the rows of the dailyFunctionQuestion table, then looks up the two current-state
        // column names in each row.
        Cursor c = database.rawQuery( "select * from dailyFunctionQuestion", null );

        if (c.moveToFirst()) {
            while(!c.isAfterLast() ){
            // A fresh object is made for each row. Reusing one object would leave every array
            // entry pointing at the same last-written values.
            JSONObject obj = new JSONObject();
            String user = c.getString(c.getColumnIndex("daily_func_current_state_user"));
            String resBody = c.getString(c.getColumnIndex("daily_func_current_state_response_body"));

                // On Android, JSONObject.put with a null value removes the key instead of storing
                // it. A row whose body is NULL therefore yields an object without a responseBody
                // key.
                try {
                    obj.put("user", user);
                    obj.put("responseBody", resBody);
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The cursor advances inside the while loop but outside the try. A JSON failure on
                // one row still moves on to the next row instead of repeating the same row
                // forever.
                c.moveToNext();
            }
        }

        return array;
    }

    // Returns the stored response body for the user; if none is stored, an empty template is stored and returned
    public String checkAndSendResponseForUser(String user) {
        // A stored NULL body comes back from getString as null and is returned as null. A stored
        // empty string comes back as an empty string.
        String resBodyForUser = "";

        // A failed reconnect is not logged here. A null handle then throws from rawQuery, and
        // nothing in this method catches it.
        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        // The ? placeholder binds the user as a value, so the user string is never spliced into
        // the SQL text.
        String query = "SELECT * FROM dailyFunctionCurrentStateTable where daily_func_current_state_user = ?";

        // String.valueOf turns a null user into the four-letter text "null", so the lookup matches
        // rows whose user is that text. The insert further down stores the original null instead.
        Cursor c = database.rawQuery(query, new String[]{String.valueOf(user)});
        // moveToFirst returns true only when at least one row matched this user.
        if (c.moveToFirst()) {
            if(c.getCount() > 0) {
                // If several rows exist for the same user, the loop leaves the body of the last
                // one in cursor order. Each earlier value is overwritten.
                while (!c.isAfterLast()) {
                    resBodyForUser = c.getString(c.getColumnIndex("daily_func_current_state_response_body"));
                    c.moveToNext();
                }
            c.close();
            } else {

                resBodyForUser = "{\n" +
                        "\t\"userId\": \"\",\n" +
                        "\t\"CaregiverId\": \"\",\n" +
                        "\t\"dailyRating\": [{\n" +
                        "\t\t\"title\": \"Vitals\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"Weight\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"Kg\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"BPHigh\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"mm\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"BPLow\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"Hg\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Temperature\",\n" +
                        "\t\t\t\"itemValue\": \"\" ,\n" +
                        "\t\t\t\"itemUnit\": \"\\\\u00b0 F\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"SpO2\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"Vita\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Continence\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How well can the person use the bathroom?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Communication\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How well can the person communicate in their native language?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Can the person fully understand someone speaking their native language?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Vision\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How is the person's sight - with or without the use of corrective glasses or lenses?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Hearing\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How is the person's hearing - with or without the use of a hearing aid?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Physical Dependency\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"Mobility\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Eating\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Medication Management\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Self-Care Dependency\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"Using the bathroom\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Bathing\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Dressing\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Hygiene\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}]\n" +
                        "}";

                String jsonRespFormat = "{\n" +
                        "\t\"userId\": \"\",\n" +
                        "\t\"CaregiverId\": \"\",\n" +
                        "\t\"dailyRating\": [{\n" +
                        "\t\t\"title\": \"Vitals\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"Weight\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"Kg\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"BPHigh\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"mm\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"BPLow\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"Hg\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Temperature\",\n" +
                        "\t\t\t\"itemValue\": \"\" ,\n" +
                        "\t\t\t\"itemUnit\": \"\\\\u00b0 F\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"SpO2\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"Vita\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Continence\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How well can the person use the bathroom?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Communication\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How well can the person communicate in their native language?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Can the person fully understand someone speaking their native language?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Vision\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How is the person's sight - with or without the use of corrective glasses or lenses?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Hearing\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"How is the person's hearing - with or without the use of a hearing aid?\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Physical Dependency\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"Mobility\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Eating\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Medication Management\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}, {\n" +
                        "\t\t\"title\": \"Self-Care Dependency\",\n" +
                        "\t\t\"comment\": \"\",\n" +
                        "\t\t\"titleBody\": [{\n" +
                        "\t\t\t\"itemTitle\": \"Using the bathroom\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Bathing\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Dressing\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"itemTitle\": \"Hygiene\",\n" +
                        "\t\t\t\"itemValue\": \"\",\n" +
                        "\t\t\t\"itemUnit\": \"\",\n" +
                        "\t\t\t\"itemDescription\": \"\"\n" +
                        "\t\t}]\n" +
                        "\t}]\n" +
                        "}";

                insertToDailyFuncCurrentState(user, jsonRespFormat);
            }
        } else {
            // No row exists for the user, so the body becomes an empty rating template. userId and
            // CaregiverId are blank, followed by a dailyRating array of seven sections: Vitals,
            // Continence, Communication, Vision, Hearing, Physical Dependency and Self-Care
            // Dependency. Each section has a blank comment and a titleBody list of items with
            // itemTitle, itemValue, itemUnit and itemDescription. Only the five Vitals items carry
            // units, and every itemValue starts as an empty string.
            resBodyForUser = "{\n" +
                    "\t\"userId\": \"\",\n" +
                    "\t\"CaregiverId\": \"\",\n" +
                    "\t\"dailyRating\": [{\n" +
                    "\t\t\"title\": \"Vitals\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"Weight\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"Kg\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"BPHigh\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"mm\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"BPLow\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"Hg\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Temperature\",\n" +
                    "\t\t\t\"itemValue\": \"\" ,\n" +
                    "\t\t\t\"itemUnit\": \"\\\\u00b0 F\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"SpO2\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"Vita\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"title\": \"Continence\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"How well can the person use the bathroom?\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"title\": \"Communication\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"How well can the person communicate in their native language?\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Can the person fully understand someone speaking their native language?\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"title\": \"Vision\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"How is the person's sight - with or without the use of corrective glasses or lenses?\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"title\": \"Hearing\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"How is the person's hearing - with or without the use of a hearing aid?\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"title\": \"Physical Dependency\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"Mobility\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Eating\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Medication Management\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"title\": \"Self-Care Dependency\",\n" +
                    "\t\t\"comment\": \"\",\n" +
                    "\t\t\"titleBody\": [{\n" +
                    "\t\t\t\"itemTitle\": \"Using the bathroom\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Bathing\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Dressing\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"itemTitle\": \"Hygiene\",\n" +
                    "\t\t\t\"itemValue\": \"\",\n" +
                    "\t\t\t\"itemUnit\": \"\",\n" +
                    "\t\t\t\"itemDescription\": \"\"\n" +
                    "\t\t}]\n" +
                    "\t}]\n" +
                    "}";

            // Stores the template so that the next call finds a row and returns the stored copy.
            // The insert's result and any failure are ignored, so the template is returned even if
            // storing it failed.
            insertToDailyFuncCurrentState(user, resBodyForUser);
        }

        // The result is either the body read from the table or the template just seeded.
        // updateResponseObj is the method here that later replaces a stored body.
        return resBodyForUser;
    }

    /**
     * Overwrites the body in every row whose user matches, and also rewrites the user column with
     * the same value. When no row matches, update changes nothing and creates nothing. The row
     * must therefore already exist, for example seeded by checkAndSendResponseForUser. The
     * affected-row count that update returns is discarded.
     */
    public void updateResponseObj(String user, String resBodyForUser) {

        // create ContentValues to add key "column"/value
        ContentValues updateValues = new ContentValues();
        updateValues.put("daily_func_current_state_user", user);
        updateValues.put("daily_func_current_state_response_body", resBodyForUser);

        // If reconnecting fails, the null handle throws inside the try below. That exception is
        // printed and swallowed, so the caller gets no sign that nothing was saved.
        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }

        try {
            // The where clause binds the user through ?, matching the same column that
            // checkAndSendResponseForUser queries.
            database.update("dailyFunctionCurrentStateTable", updateValues, "daily_func_current_state_user = ?", new String[]{user});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row, because the where clause is null, and returns the number that delete
     * reports.
     */
    public int deleteDailyFuncCurrentState() {
        // A failed reconnect is not logged here. A null handle then throws from delete straight to
        // the caller, since this method has no catch.
        if(database == null || !database.isOpen()) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        return database.delete("dailyFunctionCurrentStateTable",null,null);
    }

    /**
     * Empties dailyFunctionCurrentStateTable, the same table that deleteDailyFuncCurrentState
     * clears. It does this through execSQL, which returns nothing, so the caller gets no row
     * count.
     */
    public void clearDataFromDailyFuncQues() {
        if(database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        // execSQL runs the statement directly, and any SQL error is thrown to the caller instead
        // of being caught here.
        database.execSQL("delete from dailyFunctionCurrentStateTable");
    }

}
