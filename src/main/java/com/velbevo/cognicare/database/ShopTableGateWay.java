/*
 * Keeps a local cart in the "carttable" SQLite table, with rows keyed by an asian value and
 * holding quantity, cartitemId and imagePath columns. Each method reopens the shared handle
 * through CogniDatabaseUtils when it is null or closed. updateCartTable and updateImagePath update
 * the row if it exists and insert it otherwise: checkStatus looks for a row with the asian value,
 * then they either update it in place or add a row through InsertCartDetail or InsertImagePath.
 * The getters return the value from the last matching row read, or "" when none match.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.velbevo.cognicare.cogniutils.LogUtils;

public class ShopTableGateWay {

    private final static String TAG = "ShopTable";

    /**
     * Shared by every method and reassigned on reconnect; several methods close it after use.
     */
    private SQLiteDatabase database;

    public ShopTableGateWay(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Insert the values of Cart Detail table into database.
     *
     * @param asian
     * @param cartitemId
     */
    public void InsertCartDetail(String asian, String cartitemId,
            String quantity) {

        // Values are stored in Content values for insertion
        ContentValues values = new ContentValues();
        // asian is the key that every lookup and update in this class matches on.
        values.put("asian", asian);
        values.put("quantity", quantity);
        values.put("cartitemId", cartitemId);

        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");

        }
        Log.d(TAG, "Dashboard values " + values);
        try {
            // here we insert the values into the cart table
            database.insert("carttable", null, values);
            // Closed after each insert; later calls reopen it through the null-or-closed check.
            database.close();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Insert the values of Image path into database into Cart Detail table
     *
     * @param asian
     * @param ImagePath
     */
    public void InsertImagePath(String asian, String ImagePath) {

        // Values are stored in Content values for insertion
        ContentValues values = new ContentValues();
        // Only asian and imagePath are set here; quantity and cartitemId are not written by this
        // insert.
        values.put("asian", asian);

        values.put("imagePath", ImagePath);

        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");

        }
        Log.d(TAG, "Dashboard values " + values);
        try {
            // here we insert the values into the cart table
            database.insert("carttable", null, values);
            database.close();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Returns count corresponding to asian from database.
     */

    public String getQuantityByAsian(String asian) {
        // The loop overwrites qty on each row, so with several rows for one asian the last one
        // read wins. When no row matches, the initial "" is returned.
        String query = "SELECT quantity FROM carttable WHERE asian=?";
        String qty = "";
        if (database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else {
            // If database connection is closed, once again open it.
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(asian)});
        if (cursor.moveToFirst()) {
            do {
                qty = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return qty;
    }

    /**
     * Returns cartitem id corresponding to asian from database.
     */

    public String getCartItemID(String asian) {
        // Same last-row-wins rule as getQuantityByAsian, with "" when the asian value is absent.
        String query = "SELECT cartitemId FROM carttable WHERE asian=?";
        String cartId = "";
        if (database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else {
            // If database connection is closed, once again open it.
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(asian)});
        if (cursor.moveToFirst()) {
            do {
                cartId = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return cartId;
    }

    /**
     * Returns Image path corresponding to asian from database.
     */

    public String getProductImagePath(String asian) {
        // Same pattern again, reading imagePath; "" when no row matches.
        String query = "SELECT imagePath FROM carttable WHERE asian=?";
        String ImagePath = "";
        if (database != null && database.isOpen()) {
            Log.e(TAG, "database is not null and opened.");
        } else {
            // If database connection is closed, once again open it.
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else
                Log.d(TAG, "still database is null or closed.");
        }
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(asian)});
        if (cursor.moveToFirst()) {
            do {
                ImagePath = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return ImagePath;
    }

    /**
     * Method for removing product details
     */
    public void deleteCartData() {

        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        // Removes every cart row and leaves the handle open.
        String strSql = "delete from carttable";
        database.execSQL(strSql);
    }

    /**
     * Update product quantity of particular item
     */
    public void upDateQuantity(String productId, String qty) {
        // productId is matched against the asian column, so callers pass the asian value here.
        String strsql = "update carttable set quantity=? where asian=?";

        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        database.execSQL(strsql, new Object[]{qty, productId});
    }

    /**
     * Updating the image path
     *
     * @param asian
     * @param image_path
     */

    public void updateImagePath(String asian, String image_path) {
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }
            // checkStatus returns before closing when a row exists, so the handle is still open
            // for this UPDATE. On a miss it closes the handle, and InsertImagePath then reopens it
            // itself.
            if (checkStatus(asian)) {
                String strSql = "UPDATE carttable SET imagePath= ?  where asian = ?";
                database.execSQL(strSql, new Object[]{image_path, asian});
                database.close();
            } else {
                InsertImagePath(asian, image_path);
            }
        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        }
    }

    /**
     * Method for updating the cart table
     *
     * @param asian
     * @param cartitemid
     * @param qty
     */

    public void updateCartTable(String asian, String cartitemid,
            String qty) {
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }
            // Same existence check as updateImagePath. An existing row gets its cartitemId and
            // quantity rewritten; a missing one is inserted with all three values.
            if (checkStatus(asian)) {
                String strSql = "UPDATE carttable SET cartitemId= ?,quantity=? where asian = ?";
                database.execSQL(strSql, new Object[]{cartitemid, qty, asian});
                database.close();
                LogUtils.d(TAG, "Updated " + asian + "::" + cartitemid + "::"
                        + qty);
            } else {
                InsertCartDetail(asian, cartitemid, qty);
                LogUtils.d(TAG, "Insert " + asian + "::" + cartitemid + "::"
                        + qty);
            }
        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        }
    }

    /**
     * Method for updating  all product quantity
     */
    public void upDateAllQuantity() {
        // Sets quantity to 0 on every row rather than deleting rows, so cartitemId and imagePath
        // are kept.
        String strsql = "update carttable set quantity=0";

        if (database == null || !database.isOpen()) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        database.execSQL(strsql);
    }

    /**
     * Returns true when at least one row has this asian value. It returns before closing on a hit
     * and closes the handle on a miss; any SQLiteException yields false.
     */
    private boolean checkStatus(String asian) {
        try {
            if (database == null || !database.isOpen()) {
                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }
            }
            Cursor cursor = null;
            cursor = database.rawQuery("SELECT * FROM carttable where asian = ?",
                    new String[]{String.valueOf(asian)});
            if (cursor.moveToFirst()) {

                if (cursor.getCount() > 0) {
                    return true;
                }
            }

            database.close();

        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        }
        return false;
    }

}
