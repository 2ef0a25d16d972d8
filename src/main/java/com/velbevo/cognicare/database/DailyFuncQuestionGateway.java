/*
 * Reads and writes the daily-function question table (title → body) through a single
 * SQLiteDatabase handle held in a field. Before it runs SQL, each public method replaces that
 * handle through CogniDatabaseUtils when it is null or closed and checkConnectionForLocaldb allows
 * it. insertToDailyFuncQueInfo and totalRows close the handle afterwards, so later calls depend on
 * that reopen step. Results come back as a title-to-body HashMap, as a JSONArray of title/body
 * objects, or as a count of deleted rows.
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

public class DailyFuncQuestionGateway {

    /**
     * Shared by every method and reassigned whenever it is found null or closed.
     */
    private SQLiteDatabase database;

    private static final String TAG = "DailyFunctionGateway";

    private String[] allColumns = { CogniDatabases.DailyFuncQuestionTableColumns.DAILY_FUNC_TITLE,
            CogniDatabases.DailyFuncQuestionTableColumns.DAILY_FUNC_BODY};

    public DailyFuncQuestionGateway(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * The title is the table's primary key, so inserting an existing title leaves the old row in
     * place: insert returns -1, and that result is ignored here.
     */
    public void insertToDailyFuncQueInfo(String title, String body) {
        ContentValues values = new ContentValues();
        values.put(CogniDatabases.DailyFuncQuestionTableColumns.DAILY_FUNC_TITLE, title);
        values.put(CogniDatabases.DailyFuncQuestionTableColumns.DAILY_FUNC_BODY, body);

        // If no connection is available, the handle stays null or closed. The insert below then
        // throws, and the catch block only prints the exception.
        if(database == null || !database.isOpen()) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }else{

                Log.d(TAG, "still database is null or closed.");
            }

        }

        Log.d(TAG, "Dashboard values " + values);
        try {
            database.insert(CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE, null, values);
            // Closing the shared handle forces the next call on this gateway to reopen it.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads MAX over the TEXT title column and converts the result to int. For titles "Sleep" and
     * "Walk", MAX is "Walk", which converts to 0. An empty table gives NULL, which also yields 0.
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
                "SELECT MAX(" + CogniDatabases.DailyFuncQuestionTableColumns.DAILY_FUNC_TITLE
                        + ") AS max_id FROM "
                        + CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE, null);

        // An aggregate query returns exactly one row, so this loop body runs once.
        if (mCursor.moveToFirst()) {
            do {

                maxrowid = mCursor.getInt(0);

            } while (mCursor.moveToNext());
        }

        return maxrowid;
    }

    /**
     * queryNumEntries runs a COUNT(*) on the table. The handle is then closed, so the next call
     * reopens it.
     */
    public long totalRows() {
        if ((database == null || !database.isOpen())) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }

        }

        long count = DatabaseUtils.queryNumEntries(database,
                CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE);


        database.close();
        return count;
    }

    /**
     * Builds a raw title → body map. Because the title is the primary key, no two rows collide on
     * a key. An empty table returns an empty map.
     */
    public HashMap getAllDailyFuncQues(){

        HashMap functionQuesMap = new HashMap();


        if ((database == null || !database.isOpen())) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }

        }

            Cursor cursor = database.rawQuery("select * from "
                    + CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // The literal column names must stay equal to the
                    // DailyFuncQuestionTableColumns values, or getColumnIndex returns -1.
                    String fnQuestionTitle = cursor.getString(cursor
                            .getColumnIndex("daily_func_ques_title"));
                    String fnQuestionBody = cursor.getString(cursor
                            .getColumnIndex("daily_func_ques_body"));
                    functionQuesMap.put(fnQuestionTitle, fnQuestionBody);
                    Log.d("", "Title retrived from db is " + fnQuestionTitle);
                    cursor.moveToNext();
                }
            }


        return functionQuesMap;
    }

    /**
     * Returns one {"title","body"} object per row, in cursor order. Android's JSONObject.put drops
     * a key whose value is null, so a row with a null body produces an object with no "body" key.
     */
    public JSONArray getAllDailyFuncQuestions(){

        JSONArray daily_function_questionArray = new JSONArray();
        JSONObject fnQuesObject;


        if ((database == null || !database.isOpen())) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }

        }

        Cursor cursor = database.rawQuery("select * from "
                + CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                fnQuesObject = new JSONObject();

                String fnQuestionTitle = cursor.getString(cursor
                        .getColumnIndex("daily_func_ques_title"));
                String fnQuestionBody = cursor.getString(cursor
                        .getColumnIndex("daily_func_ques_body"));

                try {
                    fnQuesObject.put("title",fnQuestionTitle);
                    fnQuesObject.put("body",fnQuestionBody);
                    daily_function_questionArray.put(fnQuesObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        }

        return daily_function_questionArray;
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because the title is the primary key.
     */
    public int deleteDailyFuncQuesInfo(String title){

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }

        return database.delete(CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE, "daily_func_ques_title = ?",
                new String[] { title });
    }

    /**
     * A null where clause deletes every row, and the return value is the number of rows removed.
     */
    public int deleteDailyFuncQuesData(){

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        return database.delete(CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE,
                null, null);

    }

    /**
     * Has the same effect as deleteDailyFuncQuesData, but uses raw SQL and so reports no count.
     */
    public void clearDataFromDailyFuncQues(){

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }

        }

        String sql = "delete from " + CogniDatabases.Tables.DAILY_FUNCTION_QUESTION_TABLE;
        database.execSQL(sql);

    }

}
