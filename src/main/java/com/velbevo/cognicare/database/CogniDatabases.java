/*
 * Defines the SQLite schema for the local cognistrength.db file through SQLiteOpenHelper. onCreate
 * builds nine independent TEXT-column tables whose names come from the nested constant interfaces,
 * and the gateway classes in this package use the same constants to read and write rows. onUpgrade
 * does not migrate anything: it drops every table and rebuilds the schema, so any version change
 * wipes all local data. deleteDatabase removes the whole file, and the helper then runs onCreate
 * again the next time the database is opened.
 */
package com.velbevo.cognicare.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CogniDatabases extends SQLiteOpenHelper {

    private final static String TAG = "CogniDatabases";

    /**
     * The helper and deleteDatabase both use this file name, so they always refer to the same
     * file.
     */
    private static final String DATABASE_NAME = "cognistrength.db";

    /**
     * When this number is raised, SQLiteOpenHelper calls onUpgrade on existing installs, and
     * onUpgrade here discards every stored row.
     */
    private static final int DATABASE_VERSION = 5;

    private Context mContext;

    /**
     * A null cursor factory gives the default cursors. SQLiteOpenHelper opens or creates the file
     * only when a readable or writable database is first requested, not in this constructor.
     */
    public CogniDatabases(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, and onUpgrade also calls
     * it after dropping the tables. The helper runs it inside a transaction, so if any one CREATE
     * fails, none of the tables remain.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // dashboard_id is the primary key, so a second row with the same id is rejected.
        // SQLiteDatabase.insert reports that by returning -1 instead of throwing.
        String DATABASE_CREATE_DASHBOARDS = "CREATE TABLE " + Tables.DASHBOARD_TABLE + " ("
                + DashboardsColumns.DASHBOARD_ID + " TEXT PRIMARY KEY ,"
                + DashboardsColumns.DASHBOARD_NAME + " TEXT,"
                + DashboardsColumns.DASHBOARD_IMAGEURL + " TEXT,"
                + DashboardsColumns.DASHBOARD_MOTIVATINGSTATEMENT + " TEXT,"
                + DashboardsColumns.DASHBOARD_UPDATEDAT + " TEXT)";

        // The title is the primary key, so each question title can appear only once.
        String DATABASE_CREATE_DAILY_FUNCTION_TABLE = "CREATE TABLE " + Tables.DAILY_FUNCTION_QUESTION_TABLE
                + " (" + DailyFuncQuestionTableColumns.DAILY_FUNC_TITLE + " TEXT PRIMARY KEY ,"
                + DailyFuncQuestionTableColumns.DAILY_FUNC_BODY
                + " TEXT)";

        // Keyed by user, so the table holds at most one stored response per user.
        String DATABASE_DAILY_FUNCTION_CURRENT_STATE_TABLE = "CREATE TABLE " + Tables.DAILY_FUNCTION_CURRENT_STATE_TABLE
                + " (" + DailyFuncCurrentStateTableColumns.DAILY_CURRENT_STATE_USER + " TEXT PRIMARY KEY ,"
                + DailyFuncCurrentStateTableColumns.DAILY_CURRENT_STATE_RESPONSE_BODY
                + " TEXT)";

        String DATABASE_CREATE_BEHAVIOUR_QUESTION_TABLE = "CREATE TABLE " + Tables.BEHAVIOUR_QUESTION_TABLE + " ("
                + BehaviourQueColumns.BEHAVIOUR_TITLE + " TEXT PRIMARY KEY ,"
                + BehaviourQueColumns.BEHAVIOUR_BADGE + " TEXT ,"
                + BehaviourQueColumns.BEHAVIOUR_BODY + " TEXT)";

        // This table has no primary key, so repeated user/title pairs are stored as separate rows.
        String DATABASE_CREATE_BEHAVIOUR_CURRENTSTATE = "CREATE TABLE " + Tables.BEHAVIOUR_CURR_STATE_TABLE + " ("
                + BehaviourCurrStateColumns.BEHAVIOUR_CURRENT_STATE_USER + " TEXT ,"
                + BehaviourCurrStateColumns.BEHAVIOUR_BADGE + " TEXT ,"
                + BehaviourCurrStateColumns.BEHAVIOUR_CURRENT_STATE_TITLE + " TEXT ,"
                + BehaviourCurrStateColumns.BEHAVIOUR_CURRENT_STATE_BODY + " TEXT)";

        // No key or constraint here either. Every value, including the id and status, is stored as
        // TEXT.
        String DATABASE_CREATE_SCHEDULE_TABLE = "CREATE TABLE " + Tables.SCHEDULE_TABLE + " ("
                + ScheduleTableColumns.SCHEDULE_USER + " TEXT ,"
                + ScheduleTableColumns.SCHEDULE_TITLE + " TEXT ,"
                + ScheduleTableColumns.SCHEDULE_ID + " TEXT ,"
                + ScheduleTableColumns.SCHEDULE_FORM_STATUS + " TEXT ,"
                + ScheduleTableColumns.SCHEDULE_BODY + " TEXT)";

        String DATABASE_CREATE_STATUS_TABLE = "CREATE TABLE " + Tables.STATUS_TABLE + " ("
                + StatusTableColumns.STATUS_USER + " TEXT ,"
                + StatusTableColumns.STATUS_TITLE + " TEXT ,"
                + StatusTableColumns.STATUS_FORM_STATUS + " TEXT)";

        // resource_id is not unique, so ResourceGateway updates and lookups by id can match
        // several rows.
        String DATABASE_CREATE_RESOURCE_TABLE = "CREATE TABLE " + Tables.RESOURCE_TABLE + " ("
                + ResourceTableColumns.RESOURCE_ID + " TEXT ,"
                + ResourceTableColumns.RESOURCE_TITLE + " TEXT ,"
                + ResourceTableColumns.RESOURCE_BODY + " TEXT ,"
                + ResourceTableColumns.RESOURCE_FORM_STATUS + " TEXT)";

        // quantity is declared TEXT, so numeric ordering or arithmetic on it needs a cast in SQL.
        String DATABASE_CREATE_CART_TABLE = "CREATE TABLE " + Tables.CART_TABLE + " ("
                + ShopColumn.ASIAN + " TEXT ,"
                + ShopColumn.CART_ITEM_ID + " TEXT ,"
                + ShopColumn.IMAGE_PATH + " TEXT ,"
                + ShopColumn.QUANTITY + " TEXT)";

        // The tables have no foreign keys between them, so their creation order carries no
        // dependency.
        db.execSQL(DATABASE_CREATE_DASHBOARDS);
        db.execSQL(DATABASE_CREATE_DAILY_FUNCTION_TABLE);
        db.execSQL(DATABASE_DAILY_FUNCTION_CURRENT_STATE_TABLE);
        db.execSQL(DATABASE_CREATE_BEHAVIOUR_QUESTION_TABLE);
        db.execSQL(DATABASE_CREATE_BEHAVIOUR_CURRENTSTATE);
        db.execSQL(DATABASE_CREATE_SCHEDULE_TABLE);
        db.execSQL(DATABASE_CREATE_STATUS_TABLE);
        db.execSQL(DATABASE_CREATE_RESOURCE_TABLE);
        db.execSQL(DATABASE_CREATE_CART_TABLE);

    }

    /**
     * oldVersion and newVersion are ignored: every upgrade takes the same drop-and-recreate path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {

            // IF EXISTS keeps the drops from failing when an older schema lacks some of these
            // tables.
            db.execSQL("DROP TABLE IF EXISTS " + Tables.DASHBOARD_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.DAILY_FUNCTION_QUESTION_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.DAILY_FUNCTION_CURRENT_STATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.BEHAVIOUR_QUESTION_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.BEHAVIOUR_CURR_STATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.SCHEDULE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.STATUS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.RESOURCE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.CART_TABLE);
            // Rebuilding through onCreate makes an upgraded database match a fresh install
            // exactly.
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the database file by name. The next open through a CogniDatabases instance then
     * creates a fresh schema.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * These interfaces are package-private, so only classes in this package can use the table and
     * column names.
     */
    interface Tables {
        String DASHBOARD_TABLE = "dashboard";
        String DAILY_FUNCTION_QUESTION_TABLE = "dailyFunctionQuestion";
        String DAILY_FUNCTION_CURRENT_STATE_TABLE = "dailyFunctionCurrentStateTable";
        String BEHAVIOUR_QUESTION_TABLE = "behaviour_question_table";
        String BEHAVIOUR_CURR_STATE_TABLE = "behaviourCurrentState";
        String SCHEDULE_TABLE = "scheduleTable";
        String STATUS_TABLE = "statusTable";
        String RESOURCE_TABLE = "resourceTable";
        String CART_TABLE = "carttable";
    }

    interface DashboardsColumns {
        String DASHBOARD_ID = "dashboard_id";
        String DASHBOARD_NAME = "dashboard_name";
        String DASHBOARD_IMAGEURL = "dashboard_imageUrl";
        String DASHBOARD_MOTIVATINGSTATEMENT = "dashboard_motivatingStatement";
        String DASHBOARD_UPDATEDAT = "dashboard_updatedAt";
    }

    interface DailyFuncQuestionTableColumns {
        String DAILY_FUNC_TITLE = "daily_func_ques_title";
        String DAILY_FUNC_BODY = "daily_func_ques_body";
    }

    interface DailyFuncCurrentStateTableColumns {
        String DAILY_CURRENT_STATE_USER = "daily_func_current_state_user";
        String DAILY_CURRENT_STATE_RESPONSE_BODY = "daily_func_current_state_response_body";
    }

    /**
     * behaviour_badge is used in both behaviour tables. The two tables are separate, so the shared
     * name does not clash.
     */
    interface BehaviourQueColumns {
        String BEHAVIOUR_TITLE = "behaviour_title";
        String BEHAVIOUR_BADGE=  "behaviour_badge";
        String BEHAVIOUR_BODY = "behaviour_body";
    }

    interface BehaviourCurrStateColumns {
        String BEHAVIOUR_CURRENT_STATE_USER = "behaviour_curr_state_user";
        String BEHAVIOUR_BADGE = "behaviour_badge";
        String BEHAVIOUR_CURRENT_STATE_TITLE = "behaviour_curr_state_title";
        String BEHAVIOUR_CURRENT_STATE_BODY = "behaviour_curr_state_body";
    }

    interface ScheduleTableColumns {
        String SCHEDULE_USER = "schedule_user";
        String SCHEDULE_TITLE = "schedule_title";
        String SCHEDULE_ID = "schedule_id";
        String SCHEDULE_FORM_STATUS = "schedule_status";
        String SCHEDULE_BODY = "schedule_body";
    }

    /**
     * These column names carry no status_ prefix, unlike the other tables.
     */
    interface StatusTableColumns {
        String STATUS_USER = "user";
        String STATUS_TITLE = "form_type";
        String STATUS_FORM_STATUS = "form_status";
    }

    interface ShopColumn {
        String ASIAN = "asian";
        String CART_ITEM_ID = "cartitemId";
        String IMAGE_PATH = "imagePath";
        String QUANTITY = "quantity";
    }


    /**
     * ResourceGateway reads query results by position in this column order (id, title, body,
     * status), so reordering these columns breaks that mapping.
     */
    interface ResourceTableColumns {
        String RESOURCE_ID = "resource_id";
        String RESOURCE_TITLE = "resource_title";
        String RESOURCE_BODY = "resource_body";
        String RESOURCE_FORM_STATUS = "resource_status";
    }


}
