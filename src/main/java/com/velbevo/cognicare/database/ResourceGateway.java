/*
 * Stores resource rows of id, title, body and status, and maps them to ResourceDBModel objects.
 * The table has no key, so an id or title can match several rows. Every public method first
 * reopens the shared handle through CogniDatabaseUtils when it is null or closed. Insert, update
 * and delete-by-title close the handle afterwards. Lookups return a list of models, which is null
 * on any exception, or a single body string, which is "" when nothing matches.
 */
package com.velbevo.cognicare.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.velbevo.cognicare.models.ResourceDBModel;

import java.util.ArrayList;
import java.util.List;

public class ResourceGateway {
    private static final String TAG = "ResourceGateway";
    private SQLiteDatabase database;
    /**
     * The positions in this array are the indexes cursorToResourceInfo reads: 0 is id, 1 is title,
     * 2 is body and 3 is status.
     */
    private String[] allColumns = {CogniDatabases.ResourceTableColumns.RESOURCE_ID,
            CogniDatabases.ResourceTableColumns.RESOURCE_TITLE,
            CogniDatabases.ResourceTableColumns.RESOURCE_BODY,
            CogniDatabases.ResourceTableColumns.RESOURCE_FORM_STATUS
    };

    public ResourceGateway(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * resource_id is not unique, so inserting the same id twice stores two rows.
     */
    public void insertResourceInfo(String id, String title, String body, String status) {

        ContentValues values = new ContentValues();

        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_ID, id);
        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_TITLE, title);
        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_BODY, body);
        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_FORM_STATUS, status);
        // If no connection can be obtained, the insert below throws, and the catch block only
        // prints the exception.
        if (database == null || !database.isOpen()) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {

                Log.d(TAG, "still database is null or closed.");
            }
        }

        Log.d(TAG, "Resource values " + values);
        try {
            database.insert(CogniDatabases.Tables.RESOURCE_TABLE, null, values);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates title, body and status on every row with this id, which may be several rows. No
     * matching row is not an error.
     */
    public void udateResourceInfo(String id, String title, String body, String status) {

        ContentValues values = new ContentValues();
        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_TITLE, title);
        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_BODY, body);
        values.put(CogniDatabases.ResourceTableColumns.RESOURCE_FORM_STATUS, status);
        if (database == null || !database.isOpen()) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            } else {
                Log.d(TAG, "still database is null or closed.");
            }
        }

        Log.d(TAG, "Update values " + values);
        try {
            database.update(CogniDatabases.Tables.RESOURCE_TABLE, values, CogniDatabases.ResourceTableColumns.RESOURCE_ID + " = ?", new String[]{id});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads by column index, so it is correct only for cursors built from allColumns. For example,
     * index 2 is the body because RESOURCE_BODY is third in that array.
     */
    private ResourceDBModel cursorToResourceInfo(Cursor c) {

        ResourceDBModel model = new ResourceDBModel();
        model.setId(c.getString(0));
        model.setTitle(c.getString(1));
        model.setBody(c.getString(2));
        model.setStatus(c.getString(3));
        return model;

    }

    /**
     * Returns every row as a model in cursor order. An empty table gives an empty list, and any
     * exception gives null, so callers must check for null.
     */
    public List<ResourceDBModel> getAllResourceBody() {

        List<ResourceDBModel> resource = new ArrayList<>();
        Cursor mCursor = null;
        try {

            if ((database == null || !database.isOpen())) {

                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }

            }

            mCursor = database.query(CogniDatabases.Tables.RESOURCE_TABLE, this.allColumns, null, null, null, null, null);

            if (mCursor.moveToFirst()) {

                do {
                    ResourceDBModel options = cursorToResourceInfo(mCursor);
                    resource.add(options);
                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.deactivate();
            }

            mCursor.close();

            return resource;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When several rows share the id, the loop keeps overwriting resourceBody, so the body of the
     * last row the cursor yields is returned. A null id becomes the text "null" through
     * String.valueOf.
     */
    public String getResourceBodyById(String resource_id) {

        String resourceBody = "";

        if ((database == null || !database.isOpen())) {

            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }

        }

        Cursor cursor = database.rawQuery(
                "SELECT * FROM "
                        + CogniDatabases.Tables.RESOURCE_TABLE
                        + " where resource_id" + " = ?",
                new String[]{String.valueOf(resource_id)});

        if (cursor.moveToFirst()) {
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {

                    resourceBody = cursor.getString(cursor
                            .getColumnIndex("resource_body"));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return resourceBody;
    }

    /**
     * Deletes every row whose title matches, using a bound argument. A null title is turned into
     * the text "null" and matches only rows titled that way.
     */
    public void deleteResourceInfoByTitle(String title) {
        try {

            if ((database == null || !database.isOpen())) {

                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    database = CogniDatabaseUtils.getDatabase();
                }

            }

            String sql = "DELETE FROM "
                    + CogniDatabases.Tables.RESOURCE_TABLE
                    + " where resource_title"
                    + " = ?";

            database.execSQL(sql, new Object[]{String.valueOf(title)});
            database.close();


        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null where clause removes all resource rows and returns the count removed.
     */
    public int deleteResourceData() {

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }
        }
        return database.delete(CogniDatabases.Tables.RESOURCE_TABLE,
                null, null);

    }
    /**
     * Has the same effect as deleteResourceData, but runs raw SQL and returns no count.
     */
    public void clearDataFromResourceTable(){

        if ((database == null || !database.isOpen())) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                database = CogniDatabaseUtils.getDatabase();
            }

        }

        String sql = "delete from " + CogniDatabases.Tables.RESOURCE_TABLE;
        database.execSQL(sql);

    }

}
