/*
 * Reads and writes rows of the "scheduleTable" SQLite table, where each row holds a user, a title,
 * a schedule_id and a body string of JSON text. Each method that touches the table first checks
 * the shared database field and fetches a new handle from CogniDatabaseUtils when it is null or
 * closed. Many methods close the handle afterward, so the next call reopens it through that same
 * check. Readers parse the stored body text back into org.json or Gson arrays.
 * getAllScheduleDataForSync gathers the "medicineDetail", "eventDetail" and "checkList" titles for
 * one patient into one Gson payload.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.velbevo.cognicare.cogniutils.UTILS;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep state between calls, because methods reassign the database field whenever they
 * reconnect.
 */
public class ScheduleTableGateway {
    private final static String TAG = "ScheduleTable";

    /**
     * Set at construction, then replaced by CogniDatabaseUtils.getDatabase() whenever a method
     * finds it null or closed; several methods close it after use.
     */
    private SQLiteDatabase database;
    /**
     * Lists the four columns that insertScheduleInfo writes; schedule_status, used further down,
     * is not among them.
     */
    private String[] allColumns = { "schedule_user", "schedule_title",
            "schedule_id", "schedule_body" };

    public ScheduleTableGateway(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Insert the values of schedule table into database.
     *
     */
    public void insertScheduleInfo(String user, String title, String scheduleId, String scheduleData) {
        //Values are stored in Content values for insertion
        ContentValues values = new ContentValues();
        values.put("schedule_user", user);
        values.put("schedule_title", title);
        values.put("schedule_id", scheduleId);
        values.put("schedule_body", scheduleData);
        // Reconnects only when needed. If checkConnectionForLocaldb returns false, the field keeps
        // its old value and the insert below runs on it; any exception from that is caught and
        // printed.
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }

        Log.d(TAG, "Dashboard values " + values);
        try {
            // here we insert the values into the schedule table
            database.insert("scheduleTable", null, values);
            // Closing here means the next call on this gateway goes through the reconnect check
            // again.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches rows by schedule_id alone and rewrites their user, title and body. schedule_id is
     * not put in the values, so the key itself stays unchanged.
     */
    public void udateScheduleInfo(String user, String title, String scheduleId, String scheduleData) {
        //Values are stored in Content values for updating
        ContentValues values = new ContentValues();
        values.put("schedule_user", user);
        values.put("schedule_title", title);
        values.put("schedule_body", scheduleData);
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }

        Log.d(TAG, "Update values " + values);
        try {
            // here we update the values in the schedule table
            database.update("scheduleTable", values, "schedule_id = ?", new String[]{scheduleId});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns number of rows in schedule table
     */
    public long totalRows() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // queryNumEntries counts every row of the table, so it gives 0 when the table is empty.
        long count = DatabaseUtils.queryNumEntries(database, "scheduleTable");
        database.close();
        return count;
    }

    /**
     * Returns the maximum schedule user from schedule table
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
        // The aggregate returns a single row, so the loop below reads one value into maxId.
        String selectQuery = "SELECT MAX(schedule_user) AS max_id FROM scheduleTable";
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
     * Retrieve rows in schedule table for a specific user
     */

    public JSONArray getTitleDetailsForUser(String userId, String title) {
        // Each matching row's body is parsed as a JSON object, so one user can hold several
        // entries under one title. Rows whose body fails to parse are printed and skipped.
        JSONArray titleJsonArray = new JSONArray();
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM scheduleTable where schedule_user = ? and schedule_title = ?",
                new String[]{String.valueOf(userId), String.valueOf(title)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                JSONObject scheduleJson = new JSONObject();
                String scheduleData = cursor.getString(cursor.getColumnIndex("schedule_body"));
                try {
                    // A "checkList" body is stored as a whole array. The first matching row is
                    // returned as that array at once, and later rows are not read. For example, a
                    // body of ["a","b"] comes back as a two-element array.
                    if(title.equals("checkList"))
                        return new JSONArray(scheduleData);
                    titleJsonArray.put(new JSONObject(scheduleData));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        }
        return titleJsonArray;
    }

    /**
     * Same lookup as getTitleDetailsForUser, but it builds Gson elements. Bodies that are not
     * checklists are added as whatever JSON value they parse to.
     */
    public JsonArray getTitleDetailsForUserGson(String userId, String title) {
        JsonArray titleJsonArray = new JsonArray();
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM scheduleTable where schedule_user = ? and schedule_title = ?",
                new String[]{String.valueOf(userId), String.valueOf(title)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                JsonObject scheduleJson = new JsonObject();
                String scheduleData = cursor.getString(cursor.getColumnIndex("schedule_body"));
                try {
                    // For "checkList", the first row's body is returned directly as an array, the
                    // same as in the org.json version.
                    if(title.equals("checkList"))
                        return new JsonParser().parse(scheduleData).getAsJsonArray();
                    titleJsonArray.add(new JsonParser().parse(scheduleData));

                } catch (JsonIOException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        }
        return titleJsonArray;
    }

    /**
     * Builds the sync body: patient and caregiver ids, plus the current date passed through UTILS
     * for UTC formatting. Under "updteUserRecord" it adds the three schedule titles and "active":
     * true. caregiverId is only echoed, since every lookup uses patientId.
     */
    public JsonObject getAllScheduleDataForSync(String patientId, String caregiverId) {
        //Object for sending the details
        JsonObject bodyParams = new JsonObject();
        bodyParams.addProperty("patientId",patientId);
        bodyParams.addProperty("caregiverId",caregiverId);
        bodyParams.addProperty("recordDate", UTILS.convertDateToUTCFormat(UTILS.convertcurrentDatetoString()));

        //Object containing the schedule information
        JsonObject schedule = new JsonObject();
        schedule.add("medicineDetail",getTitleDetailsForUserGson(patientId,"medicineDetail"));
        schedule.add("eventDetail",getTitleDetailsForUserGson(patientId,"eventDetail"));
        // checkList is the stored array itself, while the other two are arrays of stored entries.
        // A patient with no rows gets empty arrays.
        schedule.add("checkList",getTitleDetailsForUserGson(patientId,"checkList"));

        schedule.addProperty("active", true);
        //Add schedule info to the body
        bodyParams.add("updteUserRecord", schedule);

        Log.d("", "Response json is" + bodyParams);
        return bodyParams;
    }

    /**
     * Replaces only the body of the row keyed by user, title and schedule_id; timeStamp supplies
     * the schedule_id value. Only SQLiteException is caught.
     */
    public void updateScheduleInfo(String userId, String scheduleDetails,String title, String timeStamp) {
        try {
            //Update the schedule - Edit event form
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }
            String strSql = "UPDATE scheduleTable SET schedule_body = ? where schedule_user = ? and schedule_title = ? and schedule_id = ?";
            database.execSQL(strSql, new Object[]{scheduleDetails, userId, title, timeStamp});
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * No id is matched here, so every row with this user and title gets the same schedule_status.
     */
    public void updateScheduleStatusInfo(String userId , String title, String status) {
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }
            String strSql = "UPDATE scheduleTable SET schedule_status = ? where schedule_user = ? and schedule_title = ?";
            database.execSQL(strSql, new Object[]{status, userId, title});
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getScheduleStatus(String userId){

        JSONObject statusObject = new JSONObject();
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }

            // DISTINCT applies to the pair of title and status. If rows of one title differ in
            // status, that title comes back twice, and the later row read overwrites the earlier
            // key in statusObject.
            Cursor cursor = database.rawQuery("SELECT DISTINCT(schedule_title), schedule_status FROM scheduleTable where schedule_user = ?",
                    new String[]{String.valueOf(userId)});

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String formType = cursor.getString(cursor.getColumnIndex("schedule_title"));
                    String formStatus = cursor.getString(cursor.getColumnIndex("schedule_status"));

                    try {
                        statusObject.put(formType, formStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return statusObject;
    }

    /**
     * Deletes only the row whose user, title and schedule_id (timeStamp) all match; when nothing
     * matches, nothing is removed.
     */
    public void deleteScheduleInfo(String userId, String title,String timeStamp){
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }
            String strSql = "DELETE FROM scheduleTable where schedule_user = ? and schedule_title = ? and schedule_id = ?";
            database.execSQL(strSql, new Object[]{userId, title, timeStamp});
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public boolean isIdPresent(String userId, String timeStamp) {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        Cursor cursor = database.rawQuery("SELECT * FROM scheduleTable where schedule_user = ? and schedule_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(timeStamp)});
        // Returns true on the first matching row, before reaching the close and the "absent" log
        // below.
        if (cursor.moveToFirst()) {
            if(cursor.getCount() > 0){
                Log.d("", "Id is present");
                return true;
            }
        }
        database.close();
        Log.d("", "Id is absent");
        return false;
    }

    public boolean isSchedulePresent(String userId){
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        // Reads every distinct title for the user, but only "checkList" makes the result true. A
        // user with only event or medicine rows gets false.
        Cursor cursor = database.rawQuery("SELECT DISTINCT(schedule_title)  FROM scheduleTable where schedule_user = ?",
                new String[]{String.valueOf(userId)});

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String title = cursor.getString(cursor.getColumnIndex("schedule_title"));
                if(title.equals("checkList"))
                    return true;
                cursor.moveToNext();
            }
        }
        database.close();
        return false;
    }

    /**
     * Remove all the data from schedule table.
     */
    public int deleteDashboardData() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // A null where clause removes every row, and the return value is how many rows were
        // removed. Unlike most methods here, this one leaves the handle open.
        int rows = database.delete("scheduleTable", null, null);
        return rows;
    }

    public void clearDataFromScheduleTable() {
        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // Same effect as deleteDashboardData, but it runs through execSQL, so no row count is
        // returned.
        String strSql = "delete from scheduleTable";

        database.execSQL(strSql);
    }
}
