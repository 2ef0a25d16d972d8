/*
 * Tests the patient notes list screen and the fragment grid that leads to it, using notes created
 * through NotesTestCase helpers. openNotes builds the screen and waits for the notes request's
 * progress dialog to close, and row lays the RecyclerView out at a fixed size so its view holders
 * can be read. The tests cover choosing a patient from the grid, an empty grid, a failed request,
 * how each note's type follows from its attachment, and that one save broadcast reloads the list
 * exactly once.
 */
package com.velbevo.cognicare.activities;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.NotesFragment;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.models.PatientNotesInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NotesActivityTest extends NotesTestCase {

    /** What the list screen shows once the notes request has answered. */
    static NotesActivity openNotes(Intent intent) throws Exception {
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        // The latest dialog is the notes request's spinner; its closing marks the reply as
        // handled.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return notes;
    }

    static Intent notesIntent(String patientId, String name) {
        // Only the display name and patient id are set; buildActivity supplies the component.
        return new Intent().putExtra("name", name).putExtra("patientID", patientId);
    }

    /** The row at a position, laid out as the screen shows it. */
    static View row(NotesActivity notes, int position) {
        RecyclerView list = notes.findViewById(R.id.recyclerView);
        // The list is not laid out on its own under Robolectric, so it is measured and laid out
        // 480 wide and up to 4000 tall to bind view holders for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickingAPatientListsThatPatientsNotes() throws Exception {
        String patientId = signInWithPatient("Bob");
        createNote(patientId, "Severe", "Medical", "Missed the evening pills");
        // Two patients are stored with the note's owner second, so clicking grid position 1 must
        // pick by position rather than take the first entry.
        StorageManager.setAllPatientDetails(new Gson().fromJson("{\"patientList\":[{\"id\":\"p-other\",\"firstName\":\"Ann\"},"
                + "{\"id\":\"" + patientId + "\",\"firstName\":\"Bob\"}]}", PatientDataList.class));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it at once so the
        // grid can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotesFragment()).commitNow();

        GridView grid = host.findViewById(R.id.gridView);
        // getView supplies a real row view for position 1, passed with the same position and id.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());
        NotesActivity notes = openNotes(opened);

        View first = row(notes, 0);
        assertEquals("Missed the evening pills", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // stype shows the severity's initial, so Severe becomes "S".
        assertEquals("S", ((TextView) first.findViewById(R.id.stype)).getText().toString());
        assertEquals("Missed the evening pills", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals(1, ((RecyclerView) notes.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void withNoStoredPatientsTheGridIsEmpty() {
        // With the PatientsDetail preference cleared the fragment has no patients to list, giving
        // an empty grid.
        StorageManager.setStringSharedPref("PatientsDetail", null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotesFragment()).commitNow();

        assertEquals(0, ((GridView) host.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void anErrorStatusClosesTheSpinner() throws Exception {
        signInWithPatient("Cleo");

        // An unknown patient id makes the request fail; the spinner must still close and noitem
        // must stay hidden.
        NotesActivity notes = openNotes(notesIntent("no-such-patient", "Cleo"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, notes.findViewById(R.id.noitem).getVisibility());
    }

    @Test
    public void aNotesTypeComesFromItsAttachments() throws Exception {
        String patientId = signInWithPatient("Dora");
        createNote(patientId, "Minor", "Observation", "Walked to the park");
        // Two notes have no text and carry an upload instead, an image for the Incident note and
        // audio for the Care Note.
        upload(createNote(patientId, "Minor", "Incident", null).getId(), "image", "IMG_1.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        upload(createNote(patientId, "Severe", "Care Note", null).getId(), "audio", "clip.3gp", new byte[]{1, 2, 3});

        NotesActivity notes = openNotes(notesIntent(patientId, "Dora"));

        for (int i = 0; i < 3; i++) {
            View row = row(notes, i);
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            row.performClick();
            Intent detail = shadowOf(notes).getNextStartedActivity();
            // The text note's row shows its text and must open with type "Text"; each attachment
            // note's row shows its type as the title, so the detail extra must equal that title.
            assertEquals(title.equals("Walked to the park") ? "Text" : title, detail.getStringExtra("type"));
        }
    }

    @Test
    public void oneSaveReloadsTheListOnceHoweverOftenItResumed() throws Exception {
        String patientId = signInWithPatient("Eve");
        ActivityController<NotesActivity> screen = Robolectric.buildActivity(NotesActivity.class, notesIntent(patientId, "Eve")).setup();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Repeated pause and resume would make one broadcast reload more than once if each resume
        // added another listener.
        screen.pause().resume().pause().resume();
        // Baseline count of dialogs shown so far, so the reload's spinner can be counted as the
        // only new one.
        long shown = dialogsOf(screen.get());

        LocalBroadcastManager.getInstance(screen.get()).sendBroadcast(new Intent("update_notes").putExtra("action", true));
        // Waits for a new spinner to appear and then close before asserting that exactly one more
        // was shown.
        idleUntil(() -> dialogsOf(screen.get()) > shown && !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(shown + 1, dialogsOf(screen.get()));
    }

    /** The dialogs a screen has shown (the notes request's spinner among them). */
    private static long dialogsOf(Activity screen) {
        // A dialog's context wraps the screen, so its base context is compared by identity to
        // count only this screen's dialogs.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == screen).count();
    }
}
