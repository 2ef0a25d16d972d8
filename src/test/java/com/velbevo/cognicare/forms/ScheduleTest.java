/*
 * Tests of the schedule form. One test ticks a medicine added through the network layer, adjusts a
 * checklist count and finishes the day, which uploads a day record. Another adds, edits and
 * deletes a medicine through AddNewScheduleActivity and checks the list and the server's items
 * after each step. Rows sit in nested lists: position n of the main list holds section n, which
 * has its own RecyclerView, and items start at position 1 of each section in these tests. The
 * helpers run the main looper before looking up views, so that layout and adapter updates are
 * current.
 */
package com.velbevo.cognicare.forms;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AddNewScheduleActivity;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.cogniutils.UTILS;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.models.CreateNewScheduleModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CreateNewScheduleListeners;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends FormsTestCase {

    /** The nested list of one section: 0 medicines, 1 events, 2 checklist. */
    private static RecyclerView section(PatientFormActivity activity, int n) {
        // findViewByPosition returns null for a position that is not laid out, so pending work is
        // run first and lookups do not fail on stale layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView main = (RecyclerView) find(activity, "ScheduleFrag", R.id.schedule_recyclerview);
        return (RecyclerView) main.getLayoutManager().findViewByPosition(n).findViewById(R.id.schedule_section_recyclerview);
    }

    private static View row(PatientFormActivity activity, int n, int position) {
        // Row positions are as the tests use them: 1 is the first item, and in section 2 the
        // checklist's done button is at position 13.
        return section(activity, n).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A medicine at 08:30 every day from today, added through the app's network layer. */
    private static void addMedicine(String patientId, String name) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("patientId", patientId);
        body.addProperty("medicineType", "Tablet");
        body.addProperty("medicineName", name);
        JsonArray times = new JsonArray();
        times.add("08:30");
        body.add("specificTime", times);
        JsonArray days = new JsonArray();
        // All seven day codes are listed so that the medicine is due whatever weekday today is.
        for (String d : new String[]{"F", "M", "S", "SA", "T", "TH", "W"}) days.add(d);
        body.add("dayInWeek", days);
        // Start and end are both today, so the medicine appears only in today's schedule.
        String today = UTILS.convertDateToUTCFormat(UTILS.convertcurrentDatetoString());
        body.addProperty("startDate", today);
        body.addProperty("endDate", today);
        // The same one-element pattern as in signInWithPatients; a failed request leaves it null,
        // so the wait below never ends.
        final CreateNewScheduleModel[] answer = new CreateNewScheduleModel[1];
        new ReUseComponets(new CreateNewScheduleListeners() {
            public void showCreateScheduleResult(CreateNewScheduleModel model) { answer[0] = model; }
            public void showError(Throwable error) { }
        }).asynCallCreateNewSchedule(body);
        idleUntil(() -> answer[0] != null);
    }

    @Test
    public void ticksAMedicineCountsTheChecklistAndFinishesTheDay() throws Exception {
        List<String> ids = signInWithPatients("Ann");
        addMedicine(ids.get(0), "Donepezil");
        PatientFormActivity activity = openForms("Schedule", "ScheduleFrag");

        View medicine = row(activity, 0, 1);
        assertEquals("Donepezil", text(medicine, R.id.item_medicine_name));
        // 08:30 is shown as the time "08:30" plus a separate "AM" label.
        assertEquals("08:30", text(medicine, R.id.item_time));
        assertEquals("AM", text(medicine, R.id.time_type));
        medicine.findViewById(R.id.item_selected_image).performClick();
        // Ticking the medicine shows a progress dialog, and its dismissal is taken as the sign
        // that the update has finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());

        View breakfast = row(activity, 2, 1);
        assertEquals("Breakfast", text(breakfast, R.id.item_title));
        // Decreasing at 0 leaves the count at 0; then +1 gives 1, +1 gives 2 and -1 gives 1, which
        // the next check expects.
        breakfast.findViewById(R.id.decrease_count_button).performClick();
        assertEquals("0", text(breakfast, R.id.badge));
        breakfast.findViewById(R.id.increase_count_button).performClick();
        breakfast.findViewById(R.id.increase_count_button).performClick();
        breakfast.findViewById(R.id.decrease_count_button).performClick();
        assertEquals("1", text(breakfast, R.id.badge));

        // Finishing the day uploads the record; the status table entry for Schedule then shows the
        // upload is done.
        row(activity, 2, 13).findViewById(R.id.checklist_done_button).performClick();
        StatusTableGateway status = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
        idleUntil(() -> status.checkStatus(ids.get(0), "Schedule"));
        assertEquals("Successfully uploaded", ShadowToast.getTextOfLatestToast());
        // The server stores the posted day nested under "updteUserRecord".
        JsonObject day = server.store.scheduleRecords.get(ids.get(0)).get(0).getAsJsonObject("updteUserRecord");
        // A ticked medicine is sent with status "true" as a string.
        assertEquals("true", day.getAsJsonArray("medicineDetail").get(0).getAsJsonObject().get("status").getAsString());
        JsonObject counted = day.getAsJsonArray("checkList").get(0).getAsJsonObject();
        assertEquals("Breakfast", counted.get("ItemName").getAsString());
        // The checklist entry carries its name and the final count of 1.
        assertEquals(1, counted.get("Count").getAsInt());
    }

    @Test
    public void addsEditsAndDeletesAMedicine() throws Exception {
        List<String> ids = signInWithPatients("Bob");
        PatientFormActivity activity = openForms("Schedule", "ScheduleFrag");

        // The add button starts AddNewScheduleActivity for the patient shown, passed as the
        // "patient_id" extra.
        activity.findViewById(R.id.addBtn).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ids.get(0), add.getStringExtra("patient_id"));
        AddNewScheduleActivity screen = open(add);
        ((EditText) screen.findViewById(R.id.medicine_name)).setText("Aspirin");
        screen.findViewById(R.id.next).performClick();
        // The idle step is also needed when editing further down, before save is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the time step is laid out and shown
        assertEquals(View.VISIBLE, screen.findViewById(R.id.secondscreen).getVisibility());
        // The saved days come back as F,S,SA,TH,W, without M and T, so these two clicks turned
        // those days off; with no time chosen, 08:00 is saved.
        screen.findViewById(R.id.monday).performClick();
        screen.findViewById(R.id.tuesday).performClick();
        screen.findViewById(R.id.save).performClick();
        // The add screen finishes itself after a successful save.
        idleUntil(screen::isFinishing);
        JsonObject item = server.store.scheduleItems.get(ids.get(0)).get(0);
        assertEquals("F,S,SA,TH,W", item.get("dayInWeek").getAsString());
        assertEquals("08:00", item.get("time").getAsString());
        assertEquals("Aspirin", text(row(activity, 0, 1), R.id.item_medicine_name));

        // Edit mode puts edit and delete controls on the rows.
        find(activity, "ScheduleFrag", R.id.edit_layout).performClick();
        row(activity, 0, 1).findViewById(R.id.edit_event).performClick();
        // The edit screen opens with the medicine's current name filled in.
        AddNewScheduleActivity edit = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("Aspirin", ((EditText) edit.findViewById(R.id.medicine_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.medicine_name)).setText("Aspirin 100");
        edit.findViewById(R.id.next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(R.id.save).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("Aspirin 100", text(row(activity, 0, 1), R.id.item_medicine_name));
        // The edit changes the server's existing item at index 0 and does not add another one.
        assertTrue(server.store.scheduleItems.get(ids.get(0)).get(0).get("medicineName").getAsString().equals("Aspirin 100"));

        row(activity, 0, 1).findViewById(R.id.delete_event).performClick();
        // Deleting asks for confirmation in a dialog, and its delete_button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        // The wait ends when the medicine section holds no items.
        idleUntil(() -> section(activity, 0).getAdapter().getItemCount() == 0);
        assertTrue(server.store.scheduleItems.get(ids.get(0)).isEmpty());
    }

    private AddNewScheduleActivity open(Intent intent) {
        // Robolectric only records the started intent, so the screen is built from it and added to
        // opened for teardown.
        ActivityController<AddNewScheduleActivity> controller = Robolectric.buildActivity(AddNewScheduleActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
