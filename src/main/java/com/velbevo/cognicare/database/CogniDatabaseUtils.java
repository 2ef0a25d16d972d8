/*
 * Holds static state for the local SQLite database: one shared SQLiteDatabase handle plus one
 * instance of each table gateway, each set and read through static accessors. open builds a
 * CogniDatabases helper on the application context and returns a writable database.
 * checkConnectionForLocaldb uses open to make sure the shared handle is open and stores what it
 * gets. The behaviour gateways call checkConnectionForLocaldb and then getDatabase when their own
 * handle is null or closed, so they end up on the handle stored here. The gateway fields stay null
 * until their setters are called.
 */
package com.velbevo.cognicare.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velbevo.cognicare.activities.AppDelegate;

public class CogniDatabaseUtils {
    private static final String TAG = "CogniDatabaseUtils";
    /**
     * Shared handle returned by getDatabase. It is replaced by setDatabase and by
     * checkConnectionForLocaldb, and it may be null or closed between calls.
     */
    private static SQLiteDatabase database;
    private static DashboardGateway mDashboardGateway;
    private static DailyFuncQuestionGateway mDailyFuncQuestionGateway;
    private static DailyFuncCurrentStateGateway mDailyFuncCurrentStateGateway;
    private static BehaviourQueGateway mBehaviourQueGateway;
    private static BehaviourCurrStateGateway mBehaviourCurrStateGateway;
    private static ScheduleTableGateway scheduleTableGateway;
    private static StatusTableGateway statusTableGateway;
    private static ResourceGateway resourceGateway;
    private static ShopTableGateWay shopTableGateWay;
    private Context mContext;

    public static ShopTableGateWay getShopTableGateWay() {
        return shopTableGateWay;
    }

    public static void setShopTableGateWay(ShopTableGateWay shopTableGateWay) {
        CogniDatabaseUtils.shopTableGateWay = shopTableGateWay;
    }

    /**
     * Each call creates a new CogniDatabases helper and asks it for a writable database. It may
     * throw SQLException, and it does not store the result.
     */
    public static SQLiteDatabase open() throws SQLException {
        SQLiteDatabase database = new CogniDatabases(AppDelegate.appContext).getWritableDatabase();
        return database;
    }

    /**
     * Calls close on a newly created CogniDatabases helper; any exception is printed and
     * swallowed.
     */
    public void close() {
        try {
            new CogniDatabases(AppDelegate.appContext).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once when the stored handle is open. Otherwise it tries open up to three
     * times, storing each attempt's result through setDatabase, and returns true on the first open
     * handle. For example, if the first open throws, the previous handle is stored again; if the
     * second succeeds, that database is stored and true is returned after two tries.
     */
    public static boolean checkConnectionForLocaldb(){
        SQLiteDatabase database = CogniDatabaseUtils.getDatabase();
        if (database == null || !database.isOpen()) {
            // Try a few times to open the local database
            for (int i=0; i<3; i++){
                try {
                    database = CogniDatabaseUtils.open();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                CogniDatabaseUtils.setDatabase(database);
                if (database !=null && database.isOpen())
                    return true;
                else
                    Log.d(TAG, "ConnectionForLocaldb is null");
            }
        }
        // Reached either when the handle was already open, which gives true, or after three failed
        // attempts, which gives false.
        return  database != null && database.isOpen();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static void setDatabase(SQLiteDatabase database) {
        CogniDatabaseUtils.database = database;
    }

    public static DashboardGateway getDashboardGateway() {
        return mDashboardGateway;
    }

    public static void setDashboardGateway(DashboardGateway mDashboardGateway) {
        CogniDatabaseUtils.mDashboardGateway = mDashboardGateway;
    }

    public static DailyFuncQuestionGateway getDailyFuncQuestionGateway() {
        return mDailyFuncQuestionGateway;
    }

    public static void setDailyFuncQuestionGateway(DailyFuncQuestionGateway mDailyFuncQuestionGateway) {
        CogniDatabaseUtils.mDailyFuncQuestionGateway = mDailyFuncQuestionGateway;
    }

    public static DailyFuncCurrentStateGateway getDailyFuncCurrentStateGateway() {
        return mDailyFuncCurrentStateGateway;
    }

    public static void setDailyFuncCurrentStateGateway(DailyFuncCurrentStateGateway mDailyFuncCurrentStateGateway) {
        CogniDatabaseUtils.mDailyFuncCurrentStateGateway = mDailyFuncCurrentStateGateway;
    }

    public static BehaviourQueGateway getBehaviourQueGateway() {
        return mBehaviourQueGateway;
    }

    public static void setBehaviourQueGateway(BehaviourQueGateway mBehaviourQueGateway) {
        CogniDatabaseUtils.mBehaviourQueGateway = mBehaviourQueGateway;
    }

    public static BehaviourCurrStateGateway getmBehaviourCurrStateGateway() {
        return mBehaviourCurrStateGateway;
    }

    public static void setBehaviourCurrStateGateway(BehaviourCurrStateGateway mBehaviourCurrStateGateway) {
        CogniDatabaseUtils.mBehaviourCurrStateGateway = mBehaviourCurrStateGateway;
    }

    public static ScheduleTableGateway getScheduleTableGateway() {
        return scheduleTableGateway;
    }

    public static void setScheduleTableGatewayGateway(ScheduleTableGateway scheduleTableGatewayGateway) {
        CogniDatabaseUtils.scheduleTableGateway = scheduleTableGatewayGateway;
    }

    public static StatusTableGateway getStatusTableGateway() {
        return statusTableGateway;
    }

    public static void setStatusTableGateway(StatusTableGateway statusTableGateway) {
        CogniDatabaseUtils.statusTableGateway = statusTableGateway;
    }

    public static ResourceGateway getResourceGateway() {
        return resourceGateway;
    }

    public static void setResourceGateway(ResourceGateway resourceGateway) {
        CogniDatabaseUtils.resourceGateway = resourceGateway;
    }
}
