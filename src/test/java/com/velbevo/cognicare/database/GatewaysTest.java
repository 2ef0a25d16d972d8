/*
 * Exercises the local database gateways directly on the database the app opens. Each test opens a
 * gateway, writes rows for two patients or forms, and checks that reads, updates and status checks
 * affect only the matching patient and key.
 */
package com.velbevo.cognicare.database;

import android.database.sqlite.SQLiteDatabase;

import com.velbevo.cognicare.AppTestCase;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GatewaysTest extends AppTestCase {

    /** Opens the database as the app does. */
    private static SQLiteDatabase open() {
        // The connection check must run first; getDatabase returns the database it set up.
        CogniDatabaseUtils.checkConnectionForLocaldb();
        return CogniDatabaseUtils.getDatabase();
    }

    @Test
    public void scheduleRowsInsertUpdateQueryAndClear() throws Exception {
        ScheduleTableGateway gateway = new ScheduleTableGateway(open());
        gateway.insertScheduleInfo("p1", "medicineDetail", "m1", "{\"medicineName\":\"A\"}");
        gateway.insertScheduleInfo("p2", "medicineDetail", "m2", "{\"medicineName\":\"B\"}");
        // Update takes the body before the title and item id, unlike insert, which takes title, id
        // and then body.
        gateway.updateScheduleInfo("p1", "{\"medicineName\":\"C\"}", "medicineDetail", "m1");

        JSONArray rows = gateway.getTitleDetailsForUser("p1", "medicineDetail");
        // Only p1's row comes back, and it holds the updated body rather than the inserted one.
        assertEquals(1, rows.length());
        assertEquals("C", rows.getJSONObject(0).getString("medicineName"));

        gateway.clearDataFromScheduleTable();
        // Clearing removes the rows of every patient, including p2, whose row was never updated.
        assertEquals(0, gateway.getTitleDetailsForUser("p2", "medicineDetail").length());
    }

    @Test
    public void formStatusIsKeptPerPatientAndForm() {
        StatusTableGateway gateway = new StatusTableGateway(open());
        gateway.updateStatusInfo("p1", "Behaviour", "done");

        assertTrue(gateway.checkStatus("p1", "Behaviour"));
        // A status saved for p1's Behaviour form is not seen for another patient or another form.
        assertFalse(gateway.checkStatus("p2", "Behaviour"));
        assertFalse(gateway.checkStatus("p1", "Daily Function"));
    }

    @Test
    public void behaviourAnswersAreKeptPerPatient() {
        BehaviourCurrStateGateway gateway = new BehaviourCurrStateGateway(open());
        gateway.insertToBehaviourCurrState("p1", "Sleep", "[1]", "1");
        gateway.insertToBehaviourCurrState("p2", "Sleep", "[2]", "1");
        // Updating p1's Sleep body leaves p2's Sleep row with its own value.
        gateway.updateBody("p1", "Sleep", "[3]", "1");

        assertEquals("[3]", gateway.getBody("p1", "Sleep"));
        assertEquals("[2]", gateway.getBody("p2", "Sleep"));
    }
}
